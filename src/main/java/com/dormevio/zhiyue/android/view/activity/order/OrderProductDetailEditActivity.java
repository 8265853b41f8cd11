/*
 * Shows one order item for managing, edits its payment ways and can remove it. start packs the
 * caller's data into extras and hands the launch to OrderDetailEditActivity.open with a request
 * code. onCreateScreen reads the extras back, builds the panel, the owner and sales rows and two
 * pay switches, then loads the item in the background into the panel. The switch listeners and
 * remove() rely on orderTasks and itemId, which onCreateScreen sets before any view can be tapped.
 * A switch saved or the item removed calls markChanged, so the caller that gave the request code
 * sees RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderShopInfo;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.guanquan.R;

import app.order.shop.ShopOrderPanel;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Manages one order item of the user: the item as its shop page shows it, with its times, clip and
 * tag (ShopOrderPanel, not for ordering), its owner and sales, the payment ways it accepts (online,
 * cash; each switch is saved at once and turned back when saving fails), and, when asked, the
 * products it offers. The item can be removed; any change ends the screen with RESULT_OK.
 */
public class OrderProductDetailEditActivity extends ContentScreenActivity {
    /**
     * Extra keys: start writes each one and onCreateScreen reads it back, so a key changed on one
     * side alone drops that value.
     */
    static final String EXTRA_ITEM_ID = "item_id";
    static final String EXTRA_OWNER_AVATAR = "owner_avatar";
    static final String EXTRA_OWNER_NAME = "owner_name";
    static final String EXTRA_SELLS = "sells";
    static final String EXTRA_RATE = "rate";
    static final String EXTRA_CAN_PAY = "can_pay";
    static final String EXTRA_CAN_CASH = "can_cash";
    static final String EXTRA_LIST_PRODUCTS = "list_products";

    OrderTasks orderTasks;
    String itemId;
    ShopOrderPanel panel;

    /**
     * activity, fragment and requestCode go unchanged to OrderDetailEditActivity.open; every other
     * argument travels as an extra.
     */
    public static void start(Activity activity, Fragment fragment, String itemId, String ownerAvatar,
                             String ownerUserName, String sells, String rate, boolean canPay, boolean canCash,
                             boolean listProducts, int requestCode) {
        Intent intent = new Intent(activity, OrderProductDetailEditActivity.class);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_OWNER_AVATAR, ownerAvatar);
        intent.putExtra(EXTRA_OWNER_NAME, ownerUserName);
        intent.putExtra(EXTRA_SELLS, sells);
        intent.putExtra(EXTRA_RATE, rate);
        intent.putExtra(EXTRA_CAN_PAY, canPay);
        intent.putExtra(EXTRA_CAN_CASH, canCash);
        intent.putExtra(EXTRA_LIST_PRODUCTS, listProducts);
        OrderDetailEditActivity.open(activity, fragment, intent, requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("订单管理");
        Intent intent = getIntent();
        itemId = intent.getStringExtra(EXTRA_ITEM_ID);
        // Built before any click listener exists, because both the pay switches and remove() call
        // through this instance.
        orderTasks = new OrderTasks(zhiyueModel);
        setContent(getLayoutInflater().inflate(R.layout.order_shop_panel, contentArea, false));
        // Only the product-list flag comes from the caller; the other arguments are fixed for this
        // screen.
        panel = new ShopOrderPanel(this, ZhiyueApplication.getInstance().getImageRequestManager(), false,
                intent.getBooleanExtra(EXTRA_LIST_PRODUCTS, false), true, false, false, false, false, 0);
        LinearLayout column = findViewById(R.id.lay_order_manage);
        // A missing or blank owner name leaves an empty row rather than a missing one, so the rows
        // below keep their places.
        addText(column, StringUtils.hasText(intent.getStringExtra(EXTRA_OWNER_NAME))
                ? intent.getStringExtra(EXTRA_OWNER_NAME) : "");
        // Sales and rating share one row, and each value goes through OrderListActivity.nz first.
        addText(column, "已售 " + OrderListActivity.nz(intent.getStringExtra(EXTRA_SELLS))
                + "  评分 " + OrderListActivity.nz(intent.getStringExtra(EXTRA_RATE)));
        // The last argument picks the endpoint each switch saves to: false sends online pay and
        // true sends cash on delivery.
        addPaySwitch(column, "在线支付", intent.getBooleanExtra(EXTRA_CAN_PAY, false), false);
        addPaySwitch(column, "货到付款", intent.getBooleanExtra(EXTRA_CAN_CASH, false), true);
        setHeaderAction("删除", v -> remove());
        // On success the panel is filled; an error or a null item only shows a toast and leaves
        // the panel empty. The loading shade is cleared in both cases.
        orderTasks.loadOrderItem(itemId, false, new OrderTasks.ItemCallback() {
            @Override
            public void onBegin() {
                addLoadingShade(true);
            }

            @Override
            public void onResult(Exception error, OrderItemMeta item) {
                addLoadingShade(false);
                if (error != null || item == null) {
                    ToastUtils2.showCenteredText(OrderProductDetailEditActivity.this, "加载失败");
                } else if (!isFinishing()) {
                    panel.bindOrder(new OrderShopInfo(item));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The panel is torn down before the activity's own destroy runs.
        panel.onDestroy();
        super.onDestroy();
    }

    /**
     * Adds one checkbox that saves its new state as soon as it is clicked. Example: the box is
     * unchecked and the user taps it, so on is true and the set call is sent. If the reply has
     * code 1, the box goes back to unchecked and "设置失败" is shown.
     */
    void addPaySwitch(LinearLayout column, String label, boolean checked, final boolean cash) {
        final CheckBox box = new CheckBox(this);
        box.setText(label);
        box.setChecked(checked);
        box.setOnClickListener(v -> {
            // Read inside the click listener, after the CheckBox has already toggled itself, so on
            // is the state the user wants saved.
            final boolean on = box.isChecked();
            QueryTask.QueryCallback<ActionMessage> callback = new QueryTask.QueryCallback<ActionMessage>() {
                @Override
                public void handle(Exception error, ActionMessage message) {
                    // A transport error, a missing reply and any nonzero code all count as
                    // failure.
                    if (error != null || message == null || message.getCode() != 0) {
                        // Turns the box back to its state before the click, so it matches what is
                        // stored.
                        box.setChecked(!on);
                        ToastUtils2.showCenteredText(OrderProductDetailEditActivity.this, "设置失败");
                    } else {
                        markChanged();
                    }
                }
            };
            if (cash) {
                orderTasks.orderSetCashPay(itemId, on, callback);
            } else {
                orderTasks.orderSetOnlinePay(itemId, on, callback);
            }
        });
        column.addView(box);
    }

    /**
     * Removes at once, with no confirmation, passing itemId as both ids the call takes; the screen
     * stays open if the removal fails.
     */
    void remove() {
        orderTasks.removeOrderItem(itemId, itemId, new QueryTask.QueryCallback<OrderRemoveMeta>() {
            @Override
            public void handle(Exception error, OrderRemoveMeta result) {
                if (error != null || result == null) {
                    ToastUtils2.showCenteredText(OrderProductDetailEditActivity.this, "删除失败");
                    return;
                }
                // The result is set before finish() so the caller receives RESULT_OK.
                markChanged();
                finish();
            }
        });
    }

    /**
     * Only records RESULT_OK and leaves the screen open. A later failed switch does not undo the
     * result.
     */
    void markChanged() {
        setResult(RESULT_OK);
    }
}
