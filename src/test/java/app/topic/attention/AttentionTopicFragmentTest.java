/*
 * Checks that, for a signed-in user with no server to reach, the followed-topics screen shows a
 * retry footer and that each click on it starts a new load. The app.server system property is
 * pointed at a port with nothing listening and restored afterwards. Every AsyncTask run is
 * recorded through an overridden executor so loads can be counted.
 */
package app.topic.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicAttentionActivity;
import com.guanquan.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AttentionTopicFragmentTest {

    /** Signed in with no server to reach: the followed topics fail to load, and the retry footer loads them again. */
    @Test
    public void failedLoadShowsRetryFooterThatReloads() throws Exception {
        String server = System.getProperty("app.server");
        // Binding to port 0 picks a free local port; once the socket closes at the end of this
        // block nothing listens there, so connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.server", "http://localhost:" + closed.getLocalPort());
        }
        try {
            loadFailsAndRetries();
        } finally {
            // Puts the earlier property value back so that later tests see their usual server.
            System.setProperty("app.server", server);
        }
    }

    private void loadFailsAndRetries() {
        List<Runnable> loads = new ArrayList<>();
        // Each task is recorded and then run at once on the calling thread, so loads.size() counts
        // the loads started.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            loads.add(task);
            task.run();
        });
        User user = new User();
        user.id = "7";
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(user);
        TopicAttentionActivity activity = Robolectric.buildActivity(TopicAttentionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (int retries = 0; retries < 2; retries++) { // each failed reload shows the footer again
            View retry = activity.findViewById(R.id.bt_dle_action);
            assertTrue("no retry footer", retry != null && retry.isShown());
            // One click must add exactly one load. Two rounds show that the footer comes back
            // after a failed retry and still works.
            int before = loads.size();
            retry.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the retry did not reload", before + 1, loads.size());
        }
        // A failed load must leave the screen open, not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
