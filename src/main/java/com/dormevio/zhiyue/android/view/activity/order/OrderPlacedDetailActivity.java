/*
 * Shows a placed order's id at once and fills in its title, amount and status text when
 * OrderTasks.loadOrderDetail answers. The confirm button calls the API service's confirmOrder in
 * the background and hands the outcome to onConfirmed, which either finishes with a result or
 * shows a toast and stays. The static helpers getOrderId, isOrderConfirmed and hasOrderConfirmed
 * read that result back for the caller.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.task.OrderTasks;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * One placed order ("order_id"): what was ordered, its amount and state. Opened for the seller
 * (mode 1) it can be confirmed; a confirmation ends the screen with RESULT_OK, the order id and
 * "order_confirmed".
 */
public class OrderPlacedDetailActivity extends ContentScreenActivity {
    static final String EXTRA_ORDER_ID = "order_id";
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_CONFIRMED = "order_confirmed";

    public static void start(Activity activity, String orderId) {
        startWithMode(activity, orderId, 0);
    }

    public static void startWithMode(Activity activity, String orderId, int mode) {
        Intent intent = new Intent(activity, OrderPlacedDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_MODE, mode);
        // Request code 1 is fixed, so the caller's onActivityResult has to tell this screen's
        // result apart by its extras.
        activity.startActivityForResult(intent, 1);
    }

    /** From a notification: type "1" opens it for the seller. */
    public static void launch(Context context, String orderId, String type) {
        Intent intent = new Intent(context, OrderPlacedDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_MODE, "1".equals(type) ? 1 : 0);
        // Starting an activity from a context that is not an activity, such as a service or
        // receiver, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getOrderId(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_ORDER_ID);
    }

    /**
     * False for a null intent, which is what the caller gets when the screen is left without a
     * result.
     */
    public static boolean isOrderConfirmed(Intent data) {
        return data != null && data.getBooleanExtra(EXTRA_CONFIRMED, false);
    }

    public static boolean hasOrderConfirmed(Intent data) {
        return isOrderConfirmed(data);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("订单详情");
        final String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        final LinearLayout column = setColumnContent();
        addText(column, "订单号：" + orderId);
        // The button needs seller mode and a non-blank order id; a viewer in mode 0 only sees the
        // details.
        if (getIntent().getIntExtra(EXTRA_MODE, 0) == 1 && StringUtils.hasText(orderId)) {
            addButton(column, "确认订单", v -> runInBackground(
                    () -> ZhiyueApplication.getInstance().apiService.confirmOrder(orderId),
                    (error, message) -> onConfirmed(orderId, error, message)));
        }
        new OrderTasks(zhiyueModel).loadOrderDetail(orderId, new OrderTasks.OrderCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(Exception error, OrderOrderMeta order) {
                // The answer may come after the user has left, and the views are then not touched.
                if (isFinishing()) {
                    return;
                }
                if (error != null || order == null) {
                    ToastUtils2.showToast(OrderPlacedDetailActivity.this, "加载失败，请稍后再试");
                    return;
                }
                // What was ordered, its amount and state, below the order's number.
                int at = 1;
                for (String line : new String[] {OrderListActivity.nz(order.getTitle()),
                        "￥" + OrderListActivity.nz(order.getAmount()) + "  " + OrderListActivity.nz(order.getStatusText())}) {
                    TextView view = addText(column, line);
                    column.removeView(view);
                    column.addView(view, at++);
                }
            }
        });
    }

    private void onConfirmed(String orderId, Exception error, ActionMessage message) {
        // Only code 0 with no error counts as success. Otherwise the server's message, or a
        // generic one, is shown and the screen stays open for another try.
        if (error == null && message != null && message.getCode() == 0) {
            ToastUtils2.showToast(this, "订单已确认");
            Intent data = new Intent();
            data.putExtra(EXTRA_ORDER_ID, orderId);
            data.putExtra(EXTRA_CONFIRMED, true);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils2.showToast(this, message != null && StringUtils.hasText(message.getMessage())
                    ? message.getMessage() : "确认失败，请稍后再试");
        }
    }
}
