/*
 * Robolectric test of the order detail edit screen for a shop. It signs a user in and creates a
 * shop through the API with fixed hours. It waits for the shop in the user's order list, clicks
 * its row and builds the screen from the intent that click started. The checks cover the shop's
 * fields, the location button, the preview notice, the create-time line, the hidden buy bar and a
 * payment way.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A user's shop, opened from the user's order list, shows as its shop page does (name, hours,
 * address, the notice that it cannot be ordered here, its times) above its payment ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class OrderProductDetailEditActivityTest {

    /**
     * Reads a view's text by id. A missing view or a view that is not a TextView makes the test
     * fail here.
     */
    private static String text(OrderProductDetailEditActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopOfTheItemOpenedFromTheList() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137011");
        // The shop is created straight through the API with hours 08:00 to 20:00, which the screen
        // must show later. The other arguments are passed as given.
        ZhiyueApplication.getInstance().getZhiyueModel().api.submitOrderShop("", "Lotus Laundry", "02187654321",
                "8 Lake Street", "31.3", "121.5", "08:00", "20:00", "");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
        View listRoot = list.getWindow().getDecorView();
        StartTest.waitUntil("the shop is not in the list", () -> StartTest.findText(listRoot, "Lotus Laundry") != null);
        // The list holding the row is two parents above the shop name's text.
        ListView rows = (ListView) StartTest.findText(listRoot, "Lotus Laundry").getParent().getParent();
        // Clicking position 0 opens the first row's item, which starts the edit screen for a
        // result.
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        OrderProductDetailEditActivity screen = Robolectric.buildActivity(OrderProductDetailEditActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The shop loads after setup, so the test waits for its name before reading the other
        // fields.
        StartTest.waitUntil("the shop is not shown", () -> "Lotus Laundry".equals(text(screen, R.id.text_shop_name)));
        assertEquals("08:00", text(screen, R.id.text_shop_hours_begin));
        assertEquals("20:00", text(screen, R.id.text_shop_hours_end));
        assertEquals("8 Lake Street", text(screen, R.id.text_shop_address));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_loc).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_order_preview_notice).getVisibility());
        // With no order placed, the create-time line shows its empty value.
        assertEquals("下单时间：无", text(screen, R.id.text_create_time));
        assertEquals(View.GONE, screen.findViewById(R.id.lay_btn_buy).getVisibility());
        assertNotNull(StartTest.findText(screen.getWindow().getDecorView(), "在线支付"));
    }
}
