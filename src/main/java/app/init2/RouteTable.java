/*
 * Maps five path strings, each under /b/user_order/, to the activity class that serves that path.
 * The table is exposed both as the static routes field and through the shared instance's
 * getRoutes().
 */
package app.init2;

import com.wellatro.shenghuoquan.buserorder.ui.ConfirmOrderActivity;
import com.wellatro.shenghuoquan.buserorder.ui.OrderDetailActivity;
import com.wellatro.shenghuoquan.buserorder.ui.OrderListActivity;
import com.wellatro.shenghuoquan.buserorder.ui.SelectPickupPointActivity;
import com.wellatro.shenghuoquan.buserorder.ui.VoucherActivity;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class RouteTable {
    public static final RouteTable instance = new RouteTable();

    /**
     * Map.get returns null for any path not listed here, so only these five exact strings resolve
     * to a class.
     */
    public static final Map<String, Class<? extends Object>> routes = MapsKt.mapOf(
            TuplesKt.to("/b/user_order/confirm_order", ConfirmOrderActivity.class),
            TuplesKt.to("/b/user_order/order_detail", OrderDetailActivity.class),
            TuplesKt.to("/b/user_order/pick_up_point", SelectPickupPointActivity.class),
            TuplesKt.to("/b/user_order/order_list", OrderListActivity.class),
            TuplesKt.to("/b/user_order/choose_voucher", VoucherActivity.class));

    /**
     * Returns the same static map on every call, so all holders share one table.
     */
    public final Map<String, Class<? extends Object>> getRoutes() {
        return routes;
    }
}
