/*
 * Checks the dating main screen's tabs for clip 9. Without a sign-in, the screen must fall back to
 * three tabs for matchmaking, messages and me. Each tab's indicator must be the one its tab spec
 * holds. For a new user, switching to the message tab must show its fragment with the all-messages
 * header and the no-data layout.
 */
package com.dormevio.zhiyue.android.view.activity.dating;

import static com.guanquan.StartTest.findText;
import static com.guanquan.StartTest.signIn;
import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class DatingMainActivityTest {

    @Test
    public void offlineMenuFallsBackToMatchmakingMessagesAndMe() {
        // AsyncTasks are run at once on the calling thread, so the menu load has finished by the
        // time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingMainActivity.class).putExtra("clipId", "9");
        DatingMainActivity activity = Robolectric.buildActivity(DatingMainActivity.class, intent).setup().get();
        // Idling the main looper runs whatever the load posted back, so the tab views exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's TabHost shadow keeps added tabs itself and leaves the TabWidget empty, so
        // the tabs are the indicators the screen built, each one the indicator of a tab in the host.
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        List<View> tabs = activity.presenter.tabViews;
        String[] labels = {"征婚", "消息", "我的"};
        assertEquals(labels.length, tabs.size());
        for (int i = 0; i < labels.length; i++) {
            // Each indicator is found through the spec registered under that view's own tag. This
            // proves each built view is the one the host holds for its tab.
            assertSame(tabs.get(i), shadowOf(shadowOf(tabHost).getSpecByTag((String) tabs.get(i).getTag())).getIndicatorAsView());
            assertEquals(labels[i], ((TextView) tabs.get(i).findViewById(R.id.lzmt_tab_tv_name)).getText().toString());
        }
    }

    @Test
    public void aNewUsersMessagesTabShowsNoConversations() throws Exception {
        signIn("13700000011");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingMainActivity.class).putExtra("clipId", "9");
        DatingMainActivity activity = Robolectric.buildActivity(DatingMainActivity.class, intent).setup().get();
        // Here the AsyncTask executor is not overridden, so the test polls until three tab views
        // exist.
        waitUntil("the tabs were not built", () -> activity.presenter.tabViews.size() == 3);

        // What the tab widget does when its indicator is tapped (Robolectric's TabHost keeps no widget).
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("message");
        shadowOf(Looper.getMainLooper()).idle();
        // The message page is the fragment added under the same tag as its tab. It is available
        // once the looper has run the switch.
        View page = activity.getSupportFragmentManager().findFragmentByTag("message").getView();
        assertNotNull(findText(page, "全部消息"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fdm_ll_nodata).getVisibility());
    }
}
