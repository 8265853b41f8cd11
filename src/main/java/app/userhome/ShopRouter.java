package app.userhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;

import app.util.StringUtils;

/**
 * Opens a shop's page (SpDetailActivity) from a shop or sell item row. An item names its shop by
 * its owner; an item without an owner id is taken to be the shop itself.
 */
public class ShopRouter {

    public static String getShopId(OrderItemMeta meta) {
        if (meta.getOwner() != null && StringUtils.hasText(meta.getOwner().getId())) {
            return meta.getOwner().getId();
        }
        return meta.getItemId();
    }

    /** The intent for the shop page; title is what the opener calls it and is not shown. */
    public static Intent createIntent(Activity activity, String title, String shopId) {
        return SpDetailActivity.createIntent(activity, null, shopId);
    }

    public static void openShop(Context context, OrderItemMeta meta) {
        Intent intent = SpDetailActivity.createIntent(context, null, getShopId(meta));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openShop(Activity activity, OrderItemMeta meta) {
        activity.startActivity(createIntent(activity, meta.getTitle(), getShopId(meta)));
    }

    public static void openShop(Fragment fragment, OrderItemMeta meta) {
        fragment.startActivity(createIntent(fragment.getActivity(), meta.getTitle(), getShopId(meta)));
    }

    /** viewCode is the view mode of the list the shop was picked from. */
    public static void openShopItem(Activity activity, String shopId, int viewCode) {
        SpDetailActivity.start(activity, null, shopId, true, false, null, true, viewCode);
    }
}
