/*
 * Holds a bank list for a spinner with an empty placeholder at position 0, followed by every bank
 * the filter does not exclude. Spinner positions therefore index bankMetas directly. Callers set
 * an adapter over getIdsArray and convert between ids and positions with selectById and
 * getSelectedId.
 */
package app.util;

import android.widget.Spinner;

import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;

import app.secondhand.ui.PostSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankSpinnerHelper {

    public List<BankInfoMeta> bankMetas;

    public List<String> ids;

    public Spinner spinner;

    public BankFilter filter;

    public BankSpinnerHelper(Spinner spinner, List<BankInfoMeta> bankInfoMetas, BankFilter filter) {
        // The filter must be assigned before buildIdList, which calls it for every bank.
        this.filter = filter;
        this.spinner = spinner;
        this.ids = buildIdList(bankInfoMetas);
    }

    /**
     * Also rebuilds bankMetas, keeping it the same length and order as the returned ids, with the
     * placeholder first. A null input yields just the placeholder; a non-null input needs a
     * non-null filter.
     */
    public final List<String> buildIdList(List<BankInfoMeta> bankInfoMetas) {
        List<String> ids = new ArrayList<String>(0);
        bankMetas = new ArrayList<BankInfoMeta>(0);
        ids.add("");
        bankMetas.add(new BankInfoMeta());

        if (bankInfoMetas == null) {
            return ids;
        }

        for (BankInfoMeta bankInfoMeta : bankInfoMetas) {
            if (!filter.isExcluded(bankInfoMeta)) {
                ids.add(bankInfoMeta.getId());
                bankMetas.add(bankInfoMeta);
            }
        }

        return ids;
    }

    /**
     * Falls back to 0, the placeholder, for a blank or unmatched id.
     */
    public final int indexOfId(String id) {
        if (StringUtils.isBlank(id)) {
            return 0;
        }

        int index = 0;
        for (BankInfoMeta bankInfoMeta : bankMetas) {
            if (StringUtils.nullSafeEquals(bankInfoMeta.getId(), id)) {
                return index;
            }
            index++;
        }

        return 0;
    }

    public String[] getIdsArray() {
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Uses the spinner position directly as a bankMetas index; position 0 returns the
     * placeholder's id.
     */
    public String getSelectedId() {
        return bankMetas.get(spinner.getSelectedItemPosition()).getId();
    }


    public Spinner getSpinner() {
        return spinner;
    }

    public void setAdapter(PostSpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    /**
     * A blank id leaves the selection unchanged, and an unknown id selects the placeholder.
     */
    public void selectById(String id) {
        if (StringUtils.isBlank(id)) {
            return;
        }

        int selectIndex = indexOfId(id);
        if (selectIndex < 0)
            return;

        spinner.setSelection(selectIndex);
    }

    public interface BankFilter {
        boolean isExcluded(BankInfoMeta bankInfoMeta);
    }
}
