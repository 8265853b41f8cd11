/*
 * Runs ProductListController against a local HTTP server to check that a load-more failing with
 * HTTP 500 can be retried. A one-slot page array decides each answer, and waitUntil polls the list
 * state between steps. The app.server system property points at the server for the test and is
 * restored afterwards.
 */
package app.community.cliplist;

import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;

/** The product list: a page that failed to load can be loaded again. */
@RunWith(RobolectricTestRunner.class)
public class ProductListControllerTest {

    @Test
    public void aFailedLoadMoreCanBeTriedAgain() throws Exception {
        // the product pages the server answers; null answers HTTP 500
        String[] page = {"{\"nextStatus\":\"2\",\"items\":[{\"id\":\"a\",\"name\":\"A\",\"price\":\"1\",\"stat\":{}}]}"};
        // Binding to loopback on port 0 lets the system pick a free port, which is read back
        // through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page[0] == null ? new byte[0] : page[0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is used for the empty
            // 500 answer. Otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(page[0] == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The previous value is kept so the finally block can put it back.
        String standIn = System.getProperty("app.server");
        // The property is set before the controller is built, so the test expects the controller's
        // requests to reach this server.
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
            CardRenderer host = new CardRenderer(activity, app, app.getImageRequestManager(), activity.getLayoutInflater(),
                    app.getZhiyueModel(), activity.getResources(), 0, null, null);
            ProductListController products = new ProductListController(null, new MainMeta(), host, new FrameLayout(activity),
                    new BooleanFlag(), false);
            LoadMoreListView list = products.productList.listView;
            // After onFinish(false, true), the first page's single product is expected in the
            // adapter.
            products.onFinish(false, true);
            waitUntil("the first page is not shown", () -> products.productList.adapter.getProducts().size() == 1);

            // Null makes the next answer an HTTP 500. This load-more fails and must still leave
            // the loading state.
            page[0] = null;
            list.loadMore();
            waitUntil("the failed load-more does not end", () -> !list.isLoading());

            // The retried load-more gets a good page with a second product. Two products in the
            // adapter show that the failed page did not block it.
            page[0] = "{\"nextStatus\":\"-1\",\"items\":[{\"id\":\"b\",\"name\":\"B\",\"price\":\"2\",\"stat\":{}}]}";
            list.loadMore();
            waitUntil("the load-more tried again does not end", () -> !list.isLoading());
            assertEquals("the second page was not loaded", 2, products.productList.adapter.getProducts().size());
        } finally {
            // Restores the property and stops the server at once, even when an assertion failed.
            System.setProperty("app.server", standIn);
            server.stop(0);
        }
    }
}
