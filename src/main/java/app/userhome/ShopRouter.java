package app.userhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.activity.order.ShopOrderActivity;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;

/**
 * Opens a shop's page (ShopOrderActivity, where its products are ordered) from a shop or sell item
 * row; a fragment (the collected shops) gets the page's result back.
 */
public class ShopRouter {
    public static final int REQUEST_SHOP = 1;

    /** The intent for the page of the shop (the order item) itemId; title is what the opener calls it. */
    public static Intent createIntent(Context context, String title, String itemId) {
        return ShopOrderActivity.createIntent(context, title, itemId);
    }

    public static void openShop(Context context, OrderItemMeta meta) {
        Intent intent = createIntent(context, meta.getTitle(), meta.getItemId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openShop(Activity activity, OrderItemMeta meta) {
        activity.startActivity(createIntent(activity, meta.getTitle(), meta.getItemId()));
    }

    public static void openShop(Fragment fragment, OrderItemMeta meta) {
        fragment.startActivityForResult(createIntent(fragment.getActivity(), meta.getTitle(), meta.getItemId()), REQUEST_SHOP);
    }

    /** viewCode is the view mode of the list the shop was picked from. */
    public static void openShopItem(Activity activity, String shopId, int viewCode) {
        SpDetailActivity.start(activity, null, shopId, true, false, null, true, viewCode);
    }
}
