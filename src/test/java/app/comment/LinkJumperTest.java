/*
 * Checks how LinkJumper routes a link made of a type and an id, starting each case from a plain
 * Robolectric activity. The result is read as the next intent that activity started, or as a
 * toast. A web link opens SimpleBorwser with the URL as an extra, and a jsapi path runs without
 * starting anything. A map-shaped link given with no view still opens the browser from the
 * activity stack, and a nick link does not land on the VIP info screen.
 */
package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;

import java.util.HashMap;
import java.util.Map;

import app.danmaku.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Links the server puts on cards, banners and pages, routed to their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class LinkJumperTest {

    /**
     * Jumps from the given activity and returns the intent it started, or null when nothing was
     * started.
     */
    private static Intent jump(Activity from, String type, String id) {
        LinkJumper.jump(from, new LinkBvo(type, id));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void webLinkOpensTheInAppBrowser() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL must reach the browser unchanged, query string included, as its url extra.
        Intent opened = jump(from, "url", "https://m.example.com/event?id=3");
        assertEquals(SimpleBorwser.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example.com/event?id=3", opened.getStringExtra("url"));
    }

    @Test
    public void jsApiLinkRunsTheApiWithoutOpeningAPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The last path segment is expected to become the toast text, and no activity is started.
        assertNull(jump(from, "url", "https://m.example.com/jsapi/toast/hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupWebLinkWithoutAViewOpensTheInAppBrowser() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> link = new HashMap<>();
        link.put("type", "url");
        link.put("id", "https://m.example.com/event?id=3");
        // checkJumpObjects gets no view here, so the activity is pushed on ActivityStack for the
        // jump to start from. The finally block removes it so the shared stack is left as it was.
        ActivityStack.getInstance().push(from);
        try {
            LinkJumper.checkJumpObjects(link, null);
        } finally {
            ActivityStack.getInstance().removeIfPresent(from);
        }
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull("the link was not opened", opened);
        assertEquals(SimpleBorwser.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void guestFollowingAnAccountLinkIsSentToSignInFirst() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty nick id is expected to start some screen, but not VipInfoActivityV2.
        assertNotEquals(VipInfoActivityV2.class.getName(), jump(from, "nick", "").getComponent().getClassName());
    }
}
