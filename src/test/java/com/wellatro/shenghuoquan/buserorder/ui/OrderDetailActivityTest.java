/*
 * Checks that the order-detail route starts OrderDetailActivity with the order id packed into the
 * intent's ParamsMap extra. It then checks that the activity built from that intent stays open,
 * with no detail in its view model, once the main looper has run its queued work.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.Collections;
import java.util.HashMap;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class OrderDetailActivityTest {

    /** Opened by its route with the order id (as the confirm page does); offline the refresh ends with no detail. */
    @Test
    public void routeOpensOrderDetailWhichLoadsNothingOffline() {
        // singletonMap alone is immutable; copying it gives a HashMap, the type the ParamsMap
        // extra is cast back to below.
        Router.getPage().dispatchToPage("/b/user_order/order_detail", new HashMap<>(Collections.singletonMap("order_id", "42")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", ((HashMap<?, ?>) started.getSerializableExtra("ParamsMap")).get("order_id"));

        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, started).setup().get();
        // Idling the main looper runs the refresh's posted callbacks, so the null detail checked
        // below is the refresh's end state and not a load that has not yet run.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(null, activity.getViewModel().getOrderDetail().getValue());
    }
}
