/*
 * Checks that the city app list stops showing its loading state when its first load cannot reach
 * the server. app.server is pointed at a local port that was opened and closed again, so nothing
 * listens there. The test then waits until the list reports it is no longer loading.
 */
package app.selectapp;

import static com.guanquan.StartTest.waitUntil;

import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list of city apps to pick from. */
@RunWith(RobolectricTestRunner.class)
public class SelectAppListControllerTest {

    @Test
    public void aLoadThatGetsNoAnswerEndsTheListsLoading() throws Exception {
        String server = System.getProperty("app.server");
        // Opening a ServerSocket on port 0 gets a free port. Closing it right away leaves that
        // port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.server", "http://localhost:" + closed.getLocalPort());
        }
        try {
            SelectAppListActivity screen = Robolectric.buildActivity(SelectAppListActivity.class,
                    SelectAppListActivity.buildIntent(RuntimeEnvironment.getApplication(), null, "", null, 0)).setup().get();
            LoadMoreListView list = screen.findViewById(R.id.list_select_app);
            waitUntil("the list stays loading", () -> !list.isLoadingData());
        } finally {
            // Restored in finally, so later tests see the original server address even if the wait
            // fails.
            System.setProperty("app.server", server);
        }
    }
}
