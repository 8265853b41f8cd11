/*
 * Runs one purchase end to end across the merchant and buyer sides under the real application. A
 * first account passes personal auth and saves a store with a picked address. A second account,
 * placed near that store, confirms a two-line order, takes the store as pickup point and pays.
 * That buyer's order list and detail, then the first account's received orders, must all show the
 * order. Each step builds its activity from the intent the step before started, so the order of
 * calls matters, and asynchronous loads are awaited with StartTest.waitUntil.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedListActivity;
import com.guanquan.StartTest;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.store.EditStoreActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.store.StoreManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PlaceOrderTest {

    /**
     * Builds one goods line for the confirm page's goods_list: sku id, piece count, name and unit
     * price, each under its own key.
     */
    static Map<String, Object> line(String sku, String name, int count, double price) {
        Map<String, Object> line = new HashMap<>();
        line.put("goods_sku_id", sku);
        line.put("goods_sku_num", count);
        line.put("goods_name", name);
        line.put("price", price);
        return line;
    }

    /**
     * A merchant opens a store; a buyer orders two goods, five pieces, from the confirm page, taps the
     * pickup row to pick the store up and taps 立即支付; the order, unpaid, is in the buyer's order list
     * with its five pieces, its row opens its detail, and it is in the orders the merchant's shop received.
     */
    @Test
    public void orderPlacedOnTheConfirmPageShowsForTheBuyerAndTheShop() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137301");
        // The merchant account passes personal auth before managing stores; the same account signs
        // in again at the end to read its received orders.
        Router.getPage().dispatchToPage("/b/manager_center/life_account_personal_auth", null);
        Robolectric.buildActivity(LifeAccountPersonalAuthActivity.class, StartTest.started(LifeAccountPersonalAuthActivity.class))
                .setup().get().getViewBinding().tvNext.performClick();
        Router.getPage().dispatchToPage("/b/manager_center/store_management", null);
        Robolectric.buildActivity(StoreManagementActivity.class, StartTest.started(StoreManagementActivity.class)).setup().get()
                .getViewBinding().addStoreBtn.performClick();
        EditStoreActivity edit = Robolectric.buildActivity(EditStoreActivity.class, StartTest.started(EditStoreActivity.class)).setup().get();
        edit.getViewBinding().storeName.setText("街角面包店");
        edit.getViewBinding().storePhoneNum.setText("02112345678");
        // Feeds the address picker's result in directly, with request and result codes of 200: a
        // place title plus latitude and longitude passed as strings.
        shadowOf(edit).callOnActivityResult(200, 200, new Intent().putExtra("title", "河滨路12号")
                .putExtra("latitude", "31.2").putExtra("longitude", "121.4"));
        edit.onRightClick();
        // Saving is asynchronous; the edit page finishing marks the store as saved.
        StartTest.waitUntil("the store was not saved", edit::isFinishing);

        StartTest.signIn("13700137302");
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(31.21);
        here.setLongitude(121.41);
        // The buyer is set about 0.01 degree in each axis from the store's 31.2, 121.4, so the
        // store lies close to the buyer's current location.
        ZhiyueApplication.currentLocation = here;
        HashMap<String, Object> params = new HashMap<>();
        params.put("marketing_id", 9);
        // Two lines of 2 and 3 pieces, 5 in all, the count the buyer's order row later shows as
        // 共5件; the marketing id goes along with them.
        params.put("goods_list", Arrays.asList(line("g1", "牛角面包", 2, 6.5), line("g2", "法棍", 3, 8.0)));
        Router.getPage().dispatchToPage("/b/user_order/confirm_order", params);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                StartTest.started(ConfirmOrderActivity.class)).setup().get();
        RecyclerView lines = confirm.getBinding().goodsList;
        StartTest.waitUntil("the order's lines are not listed", () -> lines.getAdapter().getItemCount() == 2);
        // Robolectric does not lay this list out by itself, so it is measured and laid out at 1080
        // by 1920 to create its item views before their text is searched.
        lines.measure(0, 0);
        lines.layout(0, 0, 1080, 1920);
        assertNotNull("the order's lines are not shown", StartTest.findText(lines, "牛角面包"));
        // Tapping the pickup row's placeholder text starts the point picker, whose intent is then
        // built into an activity.
        StartTest.tapItem(StartTest.findText(confirm.getWindow().getDecorView(), "请选择自提点"));
        SelectPickupPointActivity points = Robolectric.buildActivity(SelectPickupPointActivity.class,
                StartTest.started(SelectPickupPointActivity.class)).setup().get();
        RecyclerView list = points.getBinding().rvPickupPointList;
        StartTest.waitUntil("the store is not a pickup point", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Picking the only point, the store, should carry its name back to the confirm page, which
        // shows the pickup value once it arrives.
        list.getChildAt(0).performClick();
        StartTest.waitUntil("the pickup point was not taken", () -> confirm.getBinding().pickupAddressValue.isShown());
        assertEquals("街角面包店", confirm.getBinding().pickupAddressValue.getText().toString());
        confirm.getBinding().receiverNameInput.setText("李华");
        confirm.getBinding().receiverPhoneInput.setText("13700137302");
        // Receiver name and phone are filled before paying; the pay button is found by its label
        // and tapped.
        StartTest.tapItem(StartTest.findText(confirm.getWindow().getDecorView(), "立即支付"));
        // The charge comes back unpaid (the payment stand-in); the order stays unpaid.
        StartTest.waitUntil("no charge was asked for", () -> shadowOf(confirm).peekNextStartedActivity() != null);

        Router.getPage().dispatchToPage("/b/user_order/order_list", null);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, StartTest.started(OrderListActivity.class)).setup().get();
        RecyclerView bought = orders.getBinding().rvOrderList;
        // The list loads asynchronously; exactly one row is expected, since this buyer has placed
        // only this order.
        StartTest.waitUntil("the buyer's list does not list the order", () -> bought.getAdapter().getItemCount() == 1);
        bought.measure(0, 0);
        bought.layout(0, 0, 1080, 1920);
        assertNotNull("the buyer's list does not show the order", StartTest.findText(bought, "牛角面包"));
        // The status text is read from the first order in the view model's list, not from the
        // row's view.
        assertEquals("未支付", orders.getViewModel().getOrderList().getValue().get(0).getOrder_status_text());
        assertNotNull("the row does not show the order's pieces", StartTest.findText(bought, "共5件"));
        // Tapping the row's piece count starts the order's detail, whose receiver must be the name
        // typed on the confirm page.
        StartTest.tapItem(StartTest.findText(bought, "共5件"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, StartTest.started(OrderDetailActivity.class)).setup().get();
        StartTest.waitUntil("the order's detail is not shown", () -> detail.getViewModel().getOrderDetail().getValue() != null);
        assertEquals("李华", detail.getViewModel().getOrderDetail().getValue().getOrderShippingInfo().getReceiverName());

        StartTest.signIn("13700137301");
        // A plain host activity lets start() be called and its intent be taken from that host's
        // shadow; "1" and 0 are passed as they stand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPlacedListActivity.start(host, "1", 0);
        OrderPlacedListActivity received = Robolectric.buildActivity(OrderPlacedListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The received list sums the order up as its first goods name with 2, the count of lines,
        // not the five pieces.
        StartTest.waitUntil("the shop's received orders do not show the order",
                () -> StartTest.findText(received.getWindow().getDecorView(), "牛角面包 等2件") != null);
    }
}
