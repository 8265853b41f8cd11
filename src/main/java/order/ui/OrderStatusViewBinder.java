/*
 * Binds an OrderStatus to an icon and a line of status text; static bindIcon and bindText delegate
 * to one shared, stateless helper. The icon differs for the refund states and falls back to the
 * paid icon otherwise. The text is blank except in three cases: waiting for merchant confirmation,
 * refunded or partly refunded (showing the amount), and refused refund (asking the user to contact
 * the seller).
 */
package order.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

import app.core.base.viewmodel.BaseViewModel;

public final class OrderStatusViewBinder extends BaseViewModel {

    public static final OrderStatusHelper helper = new OrderStatusHelper();

    public static void bindIcon(ImageView imageView, OrderStatus status) {
        helper.setStatusIcon(imageView, status);
    }

    public static void bindText(TextView textView, OrderStatus status, Double refundAmount) {
        helper.setStatusText(textView, status, refundAmount);
    }

    public static final class OrderStatusHelper {
        public final void setStatusIcon(ImageView target, OrderStatus status) {
            int iconRes;
            // A null status shows the paid icon, the same as the default branch.
            if (status == null) {
                iconRes = R.drawable.icon_order_status_paid;
            } else {
                switch (status) {
                    case ORDER_STATUS_WAIT_REFUND:
                        iconRes = R.drawable.icon_order_status_wait_refund;
                        break;
                    case ORDER_STATUS_REFUNDED:
                    // Full and partial refunds share one icon and the same text format.
                    case ORDER_STATUS_PART_REFUND:
                        iconRes = R.drawable.icon_order_status_refunded;
                        break;
                    case ORDER_STATUS_ON_REFUND:
                        iconRes = R.drawable.icon_order_status_on_refund;
                        break;
                    case ORDER_STATUS_REFUSE_REFUND:
                        iconRes = R.drawable.icon_order_status_refuse_refund;
                        break;
                    case ORDER_STATUS_PAID:
                    // This branch covers paid, waiting to pay, unknown and any other value.
                    default:
                        iconRes = R.drawable.icon_order_status_paid;
                        break;
                }
            }

            target.setImageResource(iconRes);
        }

        public final void setStatusText(TextView target, OrderStatus status, Double refundAmount) {
            String statusText;
            if (status == null) {
                statusText = "";
            } else {
                switch (status) {
                    case ORDER_STATUS_WAIT_REFUND:
                        statusText = "待商家确认";
                        break;
                    case ORDER_STATUS_REFUNDED:
                    case ORDER_STATUS_PART_REFUND:
                        // Concatenation prints the Double through Double.toString: 12.5 shows as
                        // ¥12.5 and 12.0 as ¥12.0, while a null amount prints ¥null.
                        statusText = "退款金额: ¥" + refundAmount;
                        break;
                    case ORDER_STATUS_REFUSE_REFUND:
                        statusText = "如有疑问请联系卖家";
                        break;
                    // Paid, on-refund, waiting-to-pay and unknown statuses all clear the text.
                    default:
                        statusText = "";
                        break;
                }
            }

            target.setText(statusText);
        }
    }
}
