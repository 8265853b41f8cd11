/*
 * Runs one test case per listed activity class name. Each class is loaded by reflection and
 * started with an intent that carries no extras. After the looper is idled, it must show at least
 * one view under the content root, and that root must have nonzero width and height. Adding a name
 * to the list adds a case, and a name that does not resolve fails with ClassNotFoundException.
 */
package com.guanquan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens that open without launch data: each one starts, shows its layout and lays it out (the
 * views its code looks up, casts and gives layout parameters are where the code expects them).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensStartTest {

    /**
     * The {0} pattern names each case after its class name, so a failing screen can be told apart
     * in the report.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each listed name is relative to this package prefix.
        String base = "com.dormevio.zhiyue.android.view.activity.";
        return Arrays.asList(new Object[][]{
                {base + "article.tabloid.view.TabloidEarlyArticlesActivity"},
                {base + "article.tabloid.view.TabloidListActivity"},
                {base + "article.topic.TopicListActivity"},
                {base + "article.topic.SubjectPostActivity"},
                {base + "article.topic.SubjectSearchActivity"},
                {base + "article.topic.TopicAttentionActivity"},
                {base + "selectapp.UxSelectCityDistrictActivity"},
                {base + "order.street.StreetActivity"},
                {base + "serviceprovider.VelvaLinActivity"},
                {base + "sp.SpCatsActivity"},
                {base + "job.ExactPushActivity"},
                {base + "job.ModifyJobSummary"},
                {base + "vip.account.MyRedPacketActivity"},
                {base + "neighbor.MyInteractionActivity"},
                {base + "localservice.PublishServiceActivity"},
                {base + "localservice.SelectShopListActivity"},
                {base + "tickets.TicketCreateActivity"},
                {base + "tickets.TicketDetailsActivity"},
                {base + "tickets.TicketListActivity"},
                {base + "live2.activity.LiveAnchorApplyActivity"},
                {base + "live2.activity.LiveCreateRoomActivity"},
        });
    }

    private final String screen;

    public ScreensStartTest(String screen) {
        this.screen = screen;
    }

    @Test
    public void opensAndLaysOut() throws Exception {
        // Class.forName loads the class by name; the generic cast is not checked at this point.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(screen);
        Activity activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // Idling runs work posted to the main looper during startup before the content size is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(android.R.id.content);
        // android.R.id.content is the frame that holds the views passed to setContentView, so an
        // empty frame means no layout was set.
        assertTrue("nothing shown", ((android.view.ViewGroup) content).getChildCount() > 0);
        assertTrue("not laid out", content.getWidth() > 0 && content.getHeight() > 0);
    }
}
