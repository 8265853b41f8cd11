/*
 * Builds a list of payment channel rows inside a container from AppPayItem entries and keeps one
 * row checked as the chosen channel. init filters the entries, creates the rows and checks the
 * first row it added; a click calls selectChannel, which stores selectedId and checks only the
 * matching row. getSelectPayItem maps selectedId back to its AppPayItem. setEnable toggles every
 * existing row, and init also applies the stored flag to the rows it creates.
 */
package app.payment.pattern;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.view.widget.PaymentComponentItem;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentPatternView {
    public Activity activity;
    /**
     * Read by init for each new row, so a setEnable call made before init still takes effect.
     */
    public boolean enabled = true;
    public List<PaymentComponentItem> paymentItems;
    public List<AppPayItem> payItems;
    public boolean useStringRes = false;

    public String selectedId;

    public PaymentPatternView(Activity activity, boolean useStringRes) {
        this.activity = activity;
        this.useStringRes = useStringRes;
    }

    /**
     * Needs init to have stored payItems; returns null when nothing is selected or when no item
     * has the selected id.
     */
    public AppPayItem getSelectPayItem() {
        if (StringUtils.isBlank(selectedId)) {
            return null;
        }
        for (final AppPayItem payItem : payItems) {
            if (StringUtils.nullSafeEquals(payItem.getId(), selectedId)) {
                Log.d("PaymentPatternView", "getSelectPayItem: " + selectedId);
                return payItem;
            }
        }
        return null;
    }

    public void init(List<AppPayItem> appPayItems, ViewGroup container, boolean hasAliPay, boolean hasWeixin) {
        // Empty input or a missing container returns early, so payItems and paymentItems keep
        // their earlier values.
        if (appPayItems == null || appPayItems.size() <= 0) {
            return;
        }

        if (container == null) {
            return;
        }

        payItems = appPayItems;
        paymentItems = new ArrayList<>();

        int count = 0;
        String temSelectedId = "";
        for (final AppPayItem payItem : payItems) {
            AppLogger.logVerbose("PaymentPatternView", "init with " + payItem.getId());
            // Channel 101 is dropped when hasAliPay is false and 102 when hasWeixin is false; no
            // other id is filtered here.
            if ((StringUtils.nullSafeEquals(payItem.getId(), "101") && !hasAliPay) || (StringUtils.nullSafeEquals(payItem.getId(), "102") && !hasWeixin)) {
                continue;
            }

            PaymentComponentItem item = new PaymentComponentItem(activity);
            String text = payItem.getName();
            // Ids 101 and 106 share one label and icon, 102 and 105 another; with useStringRes, a
            // string resource replaces the server-supplied name. A row with any other id gets no
            // text, icon or channel id set here.
            if (StringUtils.nullSafeEquals(payItem.getId(), "101") || StringUtils.nullSafeEquals(payItem.getId(), "106")) {
                if (useStringRes) {
                    text = activity.getString(R.string.zhifubao);
                }
                item.setText(text, R.drawable.iv_payment_zhifubao);
                item.setChannalId(payItem.getId());
            } else if (StringUtils.nullSafeEquals(payItem.getId(), "102") || StringUtils.nullSafeEquals(payItem.getId(), "105")) {
                if (useStringRes) {
                    text = activity.getString(R.string.wxpay);
                }
                item.setText(text, R.drawable.iv_payment_weixin);
                item.setChannalId(payItem.getId());
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Each listener captures its own payItem, so a click selects that row's id.
                    selectChannel(payItem.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            item.setEnable(enabled);
            container.addView(item);
            paymentItems.add(item);

            // default select id
            if (StringUtils.isBlank(temSelectedId)) {
                temSelectedId = payItem.getId();
            }

            // count advances only for added rows, so when items are skipped it can stay below the
            // last index and this check never fires; the step after the loop handles that case.
            if (count == appPayItems.size() - 1) {
                item.showDivider(false);
            }
            count++;
        }

        // Hides the divider of the last row actually added. selectChannel then stores the first
        // kept id, or an empty id when every item was filtered out, in which case getSelectPayItem
        // returns null.
        if (!paymentItems.isEmpty()) {
            paymentItems.get(paymentItems.size() - 1).showDivider(false);
        }

        // 默认选中第一个
        selectChannel(temSelectedId);
    }

    public final void selectChannel(String id) {
        // Every row whose channel id equals id is checked and all others are unchecked, so rows
        // sharing an id are checked together.
        selectedId = id;
        for (PaymentComponentItem item : paymentItems) {
            if (!StringUtils.nullSafeEquals(item.getChannelId(), selectedId)) {
                item.setCheck(false);
            } else {
                item.setCheck(true);
            }
        }
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
        // With no rows yet, the flag is only stored for init to use.
        if (paymentItems == null || paymentItems.size() <= 0) {
            return;
        }
        for (PaymentComponentItem item : paymentItems) {
            item.setEnable(enable);
        }
    }
}
