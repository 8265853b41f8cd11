/*
 * Robolectric tests of the contents screen. Both tests run AsyncTasks inline and idle the main
 * looper, so background and posted work finish before the checks. The first test counts the tabs,
 * reads one label, has the pager adapter make each page and checks that the page has a view. It
 * also checks that the comment entry is hidden. The second test rebuilds the activity as on a
 * rotation and counts the tabs on the new instance.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The contents screen: four tabs, each page built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class MyContentsActivityTest {

    @Test
    public void opensWithItsFourTabs() {
        // AsyncTasks run on the calling thread, so work that the screen starts in the background
        // is done before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyContentsActivity activity = Robolectric.buildActivity(MyContentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContentsActivity.class)).setup().get();
        // Idling runs what setup posted to the main thread, such as fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();

        // The tab strip's first child holds one view per tab.
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(R.id.my_contents_tab)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("看过我的", ((TextView) tabs.getChildAt(2)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.my_contents_viewpager);
        for (int i = 0; i < 4; i++) {
            // instantiateItem hands back the page at each position. A null view means the page's
            // view was never created, and the page's class name is reported as the failure
            // message.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertNotNull(page.getClass().getSimpleName(), page.getView());
        }
        // The start-comment view stays hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.start_comment).getVisibility());
    }

    /** Turning the phone rebuilds the screen, its saved pages included, with its four tabs. */
    @Test
    public void isRebuiltWhenThePhoneTurns() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MyContentsActivity> screen = Robolectric.buildActivity(MyContentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContentsActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys the activity and builds a new one from its saved instance state, as
        // a configuration change would, so the pager's saved pages are restored as well.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate(), screen.get() returns the new instance, not the destroyed one.
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) screen.get().findViewById(R.id.my_contents_tab)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
    }
}
