/*
 * Coordinates the parts of a shop order screen: an info binder for times, clip and tag, a shop
 * detail helper, a product list section and a buy bar. All four are built from the constructor
 * flags. bindOrder pushes one OrderShopInfo through them in a fixed order, and the remaining
 * methods forward state and lifecycle calls to the matching part.
 */
package app.order.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.order.OrderShopInfo;
import com.guanquan.R;

import app.image.cache.ImageRequestManager;
import app.util.ViewUtils;

import java.util.TreeMap;

public class ShopOrderPanel {

    public OrderBuyBar metaBinder;
    public ShopDetailHelper itemsView;
    public OrderProductsSection orderListView;
    public OrderInfoBinder orderInfoBinder;

    public Activity activity;

    public boolean preview;

    public ShopOrderPanel(Activity activity,
            ImageRequestManager imageLoader, boolean withMaxCount,
            boolean showListContainer, boolean showTimes, boolean showDetailContainer,
            boolean showCallCount, boolean isPreview, boolean showBuyButton, int orderType) {
        this.activity = activity;
        this.preview = isPreview;
        orderInfoBinder = new OrderInfoBinder(activity, showTimes);
        itemsView = new ShopDetailHelper(activity, imageLoader, showDetailContainer, showCallCount, orderType);
        orderListView = new OrderProductsSection(activity, showListContainer, preview);
        metaBinder = new OrderBuyBar(activity, showBuyButton);
    }

    public boolean hasItems() {
        return itemsView.isLiked();
    }

    public TreeMap<String, OrderProductItem> getItemsMap() {
        return orderListView.selectedProducts();
    }

    /**
     * Binds a placeholder with -1 timestamps, so OrderInfoBinder shows its not-created and
     * not-modified texts.
     */
    public void showEmpty() {
        bindOrder(new OrderShopInfo("", "", "", -1L, -1L, "", "", "", "", "",
                "", "", "", false, null, "", "", "", "",
                null));
    }

    public void updateProgress(Boolean initProgress, ProgressBar progressBar, int requestCode,
            int menuIndex) {
        itemsView.loadLikeState(initProgress, progressBar, requestCode, menuIndex);
    }

    public void reload() {
        orderListView.resetCounts();
    }

    public void bindOrder(OrderShopInfo shopOrder) {
        if (preview) {
            // In preview, a touch-down anywhere on the body hides the soft keyboard. Returning
            // false lets the touch continue to the touched view. Each call installs a new listener
            // in place of the last one.
            activity.findViewById(R.id.body).setOnTouchListener(
                    new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        ViewUtils.setSoftInputHidden(view, activity, true);
                    }
                    return false;
                }
            });
        }

        // The preview notice is hidden in preview mode and shown otherwise.
        if (preview) {
            ((TextView) activity.findViewById(R.id.text_order_preview_notice)).setVisibility(
                    View.GONE);
        } else {
            ((TextView) activity.findViewById(R.id.text_order_preview_notice)).setVisibility(
                    View.VISIBLE);
        }

        // order info for shop
        orderInfoBinder.bind(shopOrder.getCreateTime(), shopOrder.getUpdateTime(),
                shopOrder.getClip(), shopOrder.getTag());

        itemsView.bindShopInfo(shopOrder);

        // order item list
        orderListView.loadProducts(shopOrder.getOrderId());

        // Runs last, so the buy bar is bound against the product section after loadProducts has
        // been called for this order.
        metaBinder.bindBuyBar(orderListView, shopOrder.getMeta());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        itemsView.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        // Releases the detail helper's image views and hides the product container when the host
        // screen is destroyed.
        itemsView.recycleImageViews();
        orderListView.hideContainer();
    }
}
