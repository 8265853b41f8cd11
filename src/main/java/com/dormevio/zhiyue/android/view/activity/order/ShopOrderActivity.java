/*
 * Shows a shop to a buyer and starts a purchase. createIntent carries the item id and title.
 * onCreateScreen builds the panel in buying mode and loads the item, which on success is kept in
 * item and bound to the panel. buy() needs both that loaded item and the counts the user picked in
 * the panel, and passes the shop's params to the confirm page. Activity results go to the panel,
 * and finish() always returns RESULT_OK with the item id and the panel's state.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderShopInfo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;

import app.order.shop.OrderProductItem;
import app.order.shop.ShopOrderPanel;
import app.task.OrderTasks;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.Map;
import java.util.TreeMap;

/**
 * A shop (the order item "item_id") as its buyers see it, through ShopOrderPanel in buying mode:
 * its details, whether the user collected it, its products each with a count to take, and the buy
 * bar that sums them up and goes on to confirm the order. The page ends with the item's id
 * ("orderItemId") and whether it is still collected ("isLiked").
 */
public class ShopOrderActivity extends ContentScreenActivity {
    static final String EXTRA_ITEM_ID = "item_id";
    static final String EXTRA_TITLE = "title";
    /**
     * Request codes: MESSAGE goes to the panel, LIKE and UNLIKE go to updateProgress, and LOGIN is
     * used for sign-in. They must stay distinct because every result is forwarded to the panel.
     */
    static final int REQUEST_MESSAGE = 11;
    static final int REQUEST_LIKE = 12;
    static final int REQUEST_UNLIKE = 13;
    static final int REQUEST_LOGIN = 14;

    String itemId;
    OrderItemMeta item;
    ShopOrderPanel panel;

    public static Intent createIntent(Context context, String title, String itemId) {
        Intent intent = new Intent(context, ShopOrderActivity.class);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setHeaderTitle(StringUtils.hasText(title) ? title : "店铺");
        itemId = getIntent().getStringExtra(EXTRA_ITEM_ID);
        setContent(getLayoutInflater().inflate(R.layout.order_shop_panel, contentArea, false));
        panel = new ShopOrderPanel(this, ZhiyueApplication.getInstance().getImageRequestManager(), true,
                true, false, true, true, true, true, REQUEST_MESSAGE);
        findViewById(R.id.btn_buy).setOnClickListener(v -> buy());
        // The header first shows the passed title, or "店铺" when it is blank; a successful load
        // replaces it with the item's title.
        new OrderTasks(zhiyueModel).loadOrderItem(itemId, false, new OrderTasks.ItemCallback() {
            @Override
            public void onBegin() {
                addLoadingShade(true);
            }

            @Override
            public void onResult(Exception error, OrderItemMeta result) {
                addLoadingShade(false);
                if (error != null || result == null) {
                    ToastUtils2.showCenteredText(ShopOrderActivity.this, "加载失败");
                } else if (!isFinishing()) {
                    // item is set only on success. Until then buy() refuses, with the same message
                    // as for an empty selection.
                    item = result;
                    setHeaderTitle(result.getTitle());
                    panel.bindOrder(new OrderShopInfo(result));
                    panel.updateProgress(false, loadingView, REQUEST_LIKE, REQUEST_UNLIKE);
                }
            }
        });
    }

    /** The products taken, with the shop's terms, go on to the confirm page; a visitor signs in first. */
    void buy() {
        TreeMap<String, OrderProductItem> products = panel.getItemsMap();
        // An item not yet loaded and no products taken both stop here with one message.
        if (item == null || products.isEmpty()) {
            ToastUtils2.showResource(this, R.string.product_buy_count_error);
            return;
        }
        User user = zhiyueModel.getUser();
        // Visitors without a user, or with an anonymous one, are sent to sign in, and nothing is
        // bought on this tap.
        if (user == null || user.isAnonymous()) {
            VipLoginActivity.startForResult(this, REQUEST_LOGIN);
            return;
        }
        // Missing params become an empty map, so each lookup below returns null instead of
        // failing. The address falls back to the owner's address when params has none.
        Map<String, String> params = item.getParams() == null ? new TreeMap<String, String>() : item.getParams();
        OrderProductPlaceConfirmActivity.start(this, item.getItemId(), item.getRev(), item.getTitle(), item.getOwnerName(),
                item.canPay(), item.canCash(), params.get("self"),
                params.get("address") == null ? item.getOwnerAddress() : params.get("address"), params.get("toHome"),
                item.getParamArea(), params.get("minAmount"), products, params.get("transportFee"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the panel, including the sign-in result.
        panel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("orderItemId", itemId);
        // panel may still be null if finish() runs before onCreateScreen has built it; isLiked is
        // then false.
        data.putExtra("isLiked", panel != null && panel.hasItems());
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Guarded for the same reason, since the screen can be destroyed before the panel exists.
        if (panel != null) {
            panel.onDestroy();
        }
        super.onDestroy();
    }
}
