/*
 * Drives the order list through its route and its view model. The first test starts
 * OrderListActivity, waits for the view model's request state to leave REQUESTING, then checks the
 * title, the final state and that tapping the refunded tab sets the order type. The second calls
 * loadMore on a bare view model that holds no list yet.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.core.router.Router;
import com.guanquan.StartTest;
import order.ui.OrderListViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class OrderListActivityTest {

    /** Opened by its route; the refresh ends, and a tab switch then asks for refunded orders. */
    @Test
    public void routeOpensOrderListAndRefundTabSwitchesOrderType() throws Exception {
        Router.getPage().dispatchToPage("/b/user_order/order_list", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, started).setup().get();
        // Polls up to 100 times at 50 ms, about five seconds, because the request ends off the
        // main thread and its result reaches the view model only when the main looper is idled.
        // The loop stops as soon as the state changes.
        for (int i = 0; i < 100 && "REQUESTING".equals(activity.getViewModel().requestState); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("参与的", activity.getBinding().tvTitle.getText().toString());
        assertEquals("REQUEST_COMPLETE", activity.getViewModel().requestState);

        activity.getBinding().smartRefresh.finishRefresh();
        activity.getBinding().tvRefunded.performClick();
        assertEquals("REFUND", activity.getViewModel().orderType);
    }

    /** A page loaded while no list is held yet (e.g. after a failed first refresh) becomes the list. */
    @Test
    public void loadMoreWithNoListYetKeepsThePage() throws Exception {
        OrderListViewModel viewModel = new OrderListViewModel();
        viewModel.loadMore(new HashMap<>());
        // The page is loaded asynchronously, so the list is waited for rather than read at once; a
        // null list after the wait means the page was dropped.
        StartTest.waitUntil("the loaded page was dropped", () -> viewModel.getOrderList().getValue() != null);
    }
}
