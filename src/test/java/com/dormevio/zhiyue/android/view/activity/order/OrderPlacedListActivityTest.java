/*
 * Robolectric test that OrderPlacedListActivity.start picks the screen's title from its scope
 * argument: scope "1" gives the received-orders title and scope "0" gives the user's own orders
 * title.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class OrderPlacedListActivityTest {

    /** The shop's scope (menu action "1") lists received orders; a buyer's scope lists the user's own. */
    @Test
    public void shopScopeListsReceivedOrdersAndOtherScopesTheUsersOwn() {
        // A plain activity serves as the caller so its shadow records each started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPlacedListActivity.start(host, "1", 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("收到的订单", Robolectric.buildActivity(OrderPlacedListActivity.class, started).setup().get().getTitle());

        // getNextStartedActivity takes each started intent in turn, so this call reads the second
        // launch.
        OrderPlacedListActivity.start(host, "0", 0);
        started = shadowOf(host).getNextStartedActivity();
        assertEquals("我的订单", Robolectric.buildActivity(OrderPlacedListActivity.class, started).setup().get().getTitle());
    }
}
