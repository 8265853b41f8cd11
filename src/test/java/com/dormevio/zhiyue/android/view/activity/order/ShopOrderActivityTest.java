/*
 * Robolectric test of placing an order from a shop page. As the merchant, it creates a shop and a
 * product through the API. It then signs in as the buyer, opens the merchant's shop list, taps the
 * shop and picks two of the product. The confirm screen is filled with a verified phone and a
 * name, and the order is placed. The checks show the order unpaid on its detail screen, in the
 * buyer's placed orders and, after signing back in as the merchant, in the shop's. placedOrderRow
 * reads an order's row from either scope. find looks for a text in a screen's view tree.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageShopListActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ShopOrderActivityTest {

    /**
     * A merchant's shop, opened from its row in the merchant's shop list, takes two of its product on
     * its page; the order confirmed with the buyer's verified phone and name is kept unpaid and shows
     * in the buyer's placed orders and in the shop's.
     */
    @Test
    public void anOrderPlacedFromTheShopPageIsUnpaidForTheBuyerAndTheShop() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137041");
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // The merchant's User object is kept so the buyer can later open that merchant's shop
        // list.
        User merchant = model.getUser();
        // The call returns the new shop's metadata, whose item id ties the product to the shop.
        OrderItemMeta shop = model.api.submitOrderShop("", "河畔花店", "02187650000", "滨江路3号", "31.3", "121.5",
                "08:00", "20:00", "");
        // The product is created under that shop with 25.00 among its prices. Two of it give the
        // 50.00 total checked later.
        model.api.createProduct(shop.getItemId(), "", "", "玫瑰花束", "", "25.00", "30.00", 10, 0, "", 0, 0, 0, "",
                "", "", 1, "", 0);

        // Signing in again switches to the buyer, and every later step runs as the buyer until the
        // final sign-in.
        StartTest.signIn("13700137042");
        HomePageShopListActivity shops = Robolectric.buildActivity(HomePageShopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageShopListActivity.class).putExtra("user", merchant))
                .setup().get();
        StartTest.waitUntil("the shop's row is not shown", () -> find(shops, "河畔花店") != null);
        StartTest.tapItem(find(shops, "河畔花店"));
        ShopOrderActivity page = Robolectric.buildActivity(ShopOrderActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup().get();
        StartTest.waitUntil("the shop's product is not shown", () -> find(page, "玫瑰花束") != null);
        ViewGroup count = page.findViewById(R.id.count_manager);
        // Two taps on the count manager's third child raise the count from 0 to 2, as the label
        // then shows.
        count.getChildAt(2).performClick();
        count.getChildAt(2).performClick();
        assertEquals("已选2件", ((TextView) page.findViewById(R.id.text_count)).getText().toString());
        page.findViewById(R.id.btn_buy).performClick();

        OrderProductPlaceConfirmActivity confirm = Robolectric.buildActivity(OrderProductPlaceConfirmActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The total shown is 2 × 25.00 = 50.00.
        assertNotNull(find(confirm, "合计：¥50.00"));
        // This button opens the verification dialog, taken as the latest dialog.
        confirm.findViewById(R.id.btn_waitting_verify_code).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((TextView) verify.findViewById(R.id.edit_phone_num)).setText("13700137042");
        ((TextView) verify.findViewById(R.id.edit_verify_code)).setText("1234");
        verify.findViewById(R.id.btn_verify).performClick();
        // The phone field turns disabled once verification succeeds, so that is what the test
        // waits for.
        StartTest.waitUntil("the phone is not verified", () -> !confirm.findViewById(R.id.edit_phone).isEnabled());
        ((TextView) confirm.findViewById(R.id.edit_name)).setText("王芳");
        confirm.findViewById(R.id.btn_place_order).performClick();
        // The confirm screen finishes after placing the order and starts the order's detail
        // screen.
        StartTest.waitUntil("the order was not placed", confirm::isFinishing);
        OrderPlacedDetailActivity detail = Robolectric.buildActivity(OrderPlacedDetailActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        StartTest.waitUntil("the placed order is not shown unpaid", () -> find(detail, "￥50.00  未支付") != null);

        // Scope "0" is the buyer's own orders. Then the merchant signs back in to read the same
        // order under the shop's scope "1".
        assertTrue(placedOrderRow("0").startsWith("￥50.00  未支付"));
        StartTest.signIn("13700137041");
        assertTrue(placedOrderRow("1").startsWith("￥50.00  未支付"));
    }

    private static TextView find(Activity screen, String text) {
        return StartTest.findText(screen.getWindow().getDecorView(), text);
    }

    /** The second line of the order's row in the placed orders of the scope (the user's own, "1" the shop's). */
    private static String placedOrderRow(String scope) throws Exception {
        // A plain activity serves as the caller so the intent started by start() can be read from
        // its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPlacedListActivity.start(host, scope, 0);
        OrderPlacedListActivity list = Robolectric.buildActivity(OrderPlacedListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The list loads after setup, so the helper waits for the product's name before reading
        // its row.
        StartTest.waitUntil("the order is not in the list", () -> find(list, "玫瑰花束") != null);
        View row = (View) find(list, "玫瑰花束").getParent();
        // The row is the parent of the product name's text, and its text2 line holds the order's
        // amount and payment state.
        return ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
    }
}
