/*
 * Fills an order's time, clip and tag text views, looked up directly on the host activity. A flag
 * given at construction decides whether the time row is shown, and bind writes all the values in
 * one pass.
 */
package app.order.shop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;

import app.util.DateUtils;
import app.util.StringUtils;

public class OrderInfoBinder {

    public Activity activity;
    public boolean showTimes;

    public OrderInfoBinder(Activity activity, boolean showTimes) {
        this.activity = activity;
        this.showTimes = showTimes;
    }

    /**
     * Timestamps above zero are formatted through DateUtils. A zero or negative value, such as the
     * -1 passed by ShopOrderPanel.showEmpty, selects the not-created or not-modified string
     * instead.
     */
    public void bind(long createdTs, long modifyedTs, String orderClip, String orderTag) {
        // When times are off, the whole time row is hidden and both timestamps are ignored.
        if (showTimes) {
            if (createdTs > 0) {
                ((TextView) activity.findViewById(R.id.text_create_time)).setText(
                        String.format(activity.getString(R.string.order_created_time),
                                DateUtils.formatDateTime(createdTs)));
            } else {
                ((TextView) activity.findViewById(R.id.text_create_time)).setText(
                        activity.getString(R.string.order_do_not_created_time));
            }
            if (modifyedTs > 0) {
                ((TextView) activity.findViewById(R.id.text_modify_time)).setText(
                        String.format(activity.getString(R.string.order_modified_time),
                                DateUtils.formatDateTime(modifyedTs)));
            } else {
                ((TextView) activity.findViewById(R.id.text_modify_time)).setText(
                        activity.getString(R.string.order_do_not_modify_time));
            }
        } else {
            ((View) activity.findViewById(R.id.lay_time))
                    .setVisibility(View.GONE);
        }

        ((TextView) activity.findViewById(R.id.text_clip)).setText(orderClip);
        // The tag view is written only when the tag has text, so an empty tag leaves whatever the
        // view held before. The clip is always written, even when it is null.
        if (StringUtils.hasText(orderTag)) {
            ((TextView) activity.findViewById(R.id.text_tag)).setText(orderTag);
        }
    }
}
