/*
 * Checks how RouterConfig, built from JSON with a resource version and a list of routes, turns an
 * id into a local or remote URL. An id matches a route by its name, or, when the id is an http
 * address, by the route's operation_url. A query or fragment after the matched part is kept on the
 * result.
 */
package app.router.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterConfigTest {

    /**
     * Two routes: shop, with all three addresses set, and empty, whose addresses are all empty
     * strings.
     */
    private RouterConfig config() throws Exception {
        return new RouterConfig(new JSONObject("{\"x_resource_version\":\"7\",\"routers\":["
                + "{\"name\":\"shop\",\"local_path\":\"file:///res/shop.html\",\"remote_url\":\"https://m.example.org/shop\",\"operation_url\":\"https://op.example.org/shop\"},"
                + "{\"name\":\"empty\",\"local_path\":\"\",\"remote_url\":\"\",\"operation_url\":\"\"}]}"));
    }

    @Test
    public void queryAndFragmentFollowTheResolvedRoute() throws Exception {
        RouterConfig config = config();
        assertEquals("7", config.getVersion());
        assertEquals("file:///res/shop.html?id=3#top", config.resolveLocalUrl("shop?id=3#top"));
        // The text after the name is copied as it is, so "#a?b" keeps that order.
        assertEquals("https://m.example.org/shop#a?b", config.resolveRemoteUrl("shop#a?b"));
    }

    @Test
    public void httpIdsMatchTheOperationUrl() throws Exception {
        RouterConfig config = config();
        assertEquals("file:///res/shop.html?x=1", config.resolveLocalUrl("https://op.example.org/shop?x=1"));
        // A route's remote_url does not match as an id; only its operation_url does.
        assertNull(config.resolveLocalUrl("https://m.example.org/shop"));
    }

    @Test
    public void unknownRoutesAndEmptyTargetsGiveNull() throws Exception {
        RouterConfig config = config();
        assertNull(config.resolveLocalUrl("nothing"));
        // A known name whose target is empty gives null, even with a query attached.
        assertNull(config.resolveRemoteUrl("empty?x=1"));
    }
}
