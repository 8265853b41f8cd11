/*
 * Checks that an ArticleCardHolder is on the default event bus once its row is an activity's
 * content, and is off it after that activity is destroyed. The row is inflated from the subject
 * row layout, wrapped in the holder and set as content. The controller then drives the activity
 * through pause, stop and destroy.
 */
package app.feed.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.guanquan.R;

import io.rong.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A subject article row of the profile feed (FeedListAdapter, type 3). */
@RunWith(RobolectricTestRunner.class)
public class SubjectArticleViewHolderTest {

    @Test
    public void aRowOfAClosedPageNoLongerListensToTheEventBus() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // inflated as FeedListAdapter does for subject articles
        View row = LayoutInflater.from(page.get()).inflate(R.layout.layout_item_list_subject, null);
        ArticleCardHolder holder = new ArticleCardHolder(row);
        page.get().setContentView(row);
        assertTrue("a shown row does not get count changes", EventBus.getDefault().isRegistered(holder));

        // Destroy is reached through pause and stop, the order the platform itself uses.
        page.pause().stop().destroy();

        assertFalse("the closed page's row stays on the event bus", EventBus.getDefault().isRegistered(holder));
    }
}
