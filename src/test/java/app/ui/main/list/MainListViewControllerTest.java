/*
 * Checks that the home page's feed list, after a pull to refresh, shows a label with the time of
 * the last refresh. The activity is started with StartTest's launch intent, and the list is found
 * by a depth-first search of the main frame. StartTest.waitUntil polls both for the list to appear
 * and for the refresh to end, since each can happen after setup returns.
 */
package app.ui.main.list;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.guanquan.StartTest;

import app.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's feed list: pulled, it tells when it was last refreshed. */
@RunWith(RobolectricTestRunner.class)
public class MainListViewControllerTest {

    @Test
    public void aPulledFeedTellsWhenItWasLastRefreshed() throws Exception {
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, StartTest.launchToMain()).setup().get();
        // the home page may build its list after setup() has returned
        LoadMoreListView[] found = new LoadMoreListView[1];
        StartTest.waitUntil("the home page shows no feed list",
                () -> (found[0] = find(home.findViewById(R.id.main_frame_manager), LoadMoreListView.class)) != null);
        LoadMoreListView list = found[0];
        // Taken just before the refresh starts, so it matches the label unless the clock passes
        // into another minute while the refresh runs.
        long pulled = System.currentTimeMillis();
        // Starts the refresh in code, as a pull would.
        list.setRefreshing();
        StartTest.waitUntil("the feed did not refresh", () -> !list.isRefreshing());
        // Looks for the label text formatted from the moment the refresh was pulled.
        TextView label = StartTest.findText(list, "上次更新：" + DateUtils.formatDottedDateTime(pulled));
        if (label == null) {
            // the refresh ended in the next minute
            label = StartTest.findText(list, "上次更新：" + DateUtils.formatDottedDateTime(System.currentTimeMillis()));
        }
        assertTrue(label != null && label.isShown());
    }

    /**
     * Depth-first search that returns the first view of the given type, testing root itself before
     * its children in index order. It returns null when nothing in the tree matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof check in the loop condition stops a leaf view before any cast to
        // ViewGroup is tried.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
