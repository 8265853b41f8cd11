/*
 * Robolectric test of the order detail screen opened from a notification. openFromNotification
 * calls launch with the application as context, builds the activity from the intent it started and
 * checks the title. It then walks a fixed view path down to the block that holds the order's
 * lines. The test compares that block for a seller's type and a buyer's type.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class OrderPlacedDetailActivityTest {

    private static ViewGroup openFromNotification(String type) {
        // No activity is the caller here, so the started intent is read from the application's
        // shadow.
        OrderPlacedDetailActivity.launch(RuntimeEnvironment.getApplication(), "o9", type);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderPlacedDetailActivity activity = Robolectric.buildActivity(OrderPlacedDetailActivity.class, started).setup().get();
        assertEquals("订单详情", activity.getTitle());
        // The path follows the layout: the content's first child, then the first child of its
        // second child (the scrolling part), then that view's first child. Any change in this
        // nesting breaks the walk.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.getChildAt(1)).getChildAt(0);
        return (ViewGroup) scroll.getChildAt(0);
    }

    /** A seller's notification (type "1") offers to confirm the order; a buyer's only shows it. */
    @Test
    public void onlySellerNotificationOffersConfirm() {
        ViewGroup seller = openFromNotification("1");
        assertEquals("订单号：o9", ((TextView) seller.getChildAt(0)).getText().toString());
        assertEquals("确认订单", ((TextView) seller.getChildAt(1)).getText().toString());

        // The buyer's block has a single child, the order number line, with no confirm button.
        assertEquals(1, openFromNotification("0").getChildCount());
    }
}
