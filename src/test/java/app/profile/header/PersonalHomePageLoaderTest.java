/*
 * Checks the loader behind a user's home page. The first test checks that building the loader on
 * an opened page gives its list an adapter. The second checks that reaching the end of the
 * services tab asks the server for the next page of services. openPage builds the home page
 * activity for user 42 and a matching User, and both tests pass these to a new loader. The second
 * test points the app at a local HTTP server through the app.server system property and records
 * the paths requested.
 */
package app.profile.header;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.ux.UxPersonalHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.userhome.PersonalHomeIntents;
import com.guanquan.StartTest;
import com.sun.net.httpserver.HttpServer;

import static org.robolectric.Shadows.shadowOf;

/** A user's home page (UxPersonalHomePageActivity), once the user has loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PersonalHomePageLoaderTest {

    private UxPersonalHomePageActivity page;
    private User user;

    /**
     * Must run before a loader is built. It creates the page whose rootView the loader is given
     * and the user the loader is built with.
     */
    private void openPage() {
        page = Robolectric.buildActivity(UxPersonalHomePageActivity.class,
                PersonalHomeIntents.buildUxUserHomeIntent(RuntimeEnvironment.getApplication(), "42", "", "someone",
                        null, null, false, "", -1)).setup().get();
        // Drains the main looper so that any tasks queued during setup have run before the loader
        // is made.
        shadowOf(Looper.getMainLooper()).idle();
        user = new User();
        user.id = "42";
        user.name = "someone";
    }

    @Test
    public void anotherUsersHomePageOpensOnceTheUserHasLoaded() {
        openPage();
        PersonalHomePageLoader loader = new PersonalHomePageLoader(page, page.rootView, "42", "released", user, false, "", 0);
        // Runs what the constructor queued on the main looper before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(loader.listView.getListView().getAdapter());
    }

    @Test
    public void theEndOfTheServiceTabAsksForTheNextPageOfServices() throws Exception {
        openPage();
        PersonalHomePageLoader loader = new PersonalHomePageLoader(page, page.rootView, "42", "released", user, false, "", 0);
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address. The real port is read
        // back when the server address is set.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records each request URI, then answers 200 with no body (length -1) and closes the
        // exchange.
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The current value is saved so the finally block can put it back for later tests.
        String standIn = System.getProperty("app.server");
        try {
            System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
            // These fields put the loader on the service tab with a cursor of "10" and loading
            // more turned on, so loadMore asks for services.
            loader.lifeAccountId = "7";
            loader.serviceCursor = "10";
            loader.currentTab = PersonalHomePageHeaderView2.TYPE_SERVICE;
            loader.setLoadMore(true);
            loader.listView.loadMore();

            // The request is sent off the test thread, so the test waits for a recorded URI that
            // starts with the services path. Because startsWith is used, any query after the path
            // is ignored.
            StartTest.waitUntil("no next page of services was asked for",
                    () -> asked.stream().anyMatch(uri -> uri.startsWith("/goods/customer/personal_home_page_goods")));
        } finally {
            System.setProperty("app.server", standIn);
            // Stops the server with no delay, even when the wait fails.
            server.stop(0);
        }
    }
}
