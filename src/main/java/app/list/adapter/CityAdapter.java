/*
 * Binds city rows for HotKeyBaseAdapter, writing each city's name and marking only the row at
 * selectedPosition as selected, so its layout can show the chosen state.
 */
package app.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.guanquan.R;

import app.recycler.HotKeyBaseAdapter;
import app.recycler.BaseViewHolder2;
import app.recycler.ItemHolder;

public class CityAdapter extends HotKeyBaseAdapter<CityMetaBeanDataItem> {
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    public int selectedPosition;

    public CityAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView,layoutResId);
    }

    @Override
    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void fillData(final ItemHolder helper, int position, CityMetaBeanDataItem item) {
        helper.getTextView(R.id.tv_tc_city).setText(item.getName());

        if (selectedPosition == position){
            helper.getConvertView().setSelected(true);
        }else {
            helper.getConvertView().setSelected(false);
        }
    }

    /**
     * Only stores the index; rows change their selected state on their next bind, so callers must
     * refresh the adapter themselves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
