/*
 * Tests the net.jalvovia HTTP layer against a local HttpServer started before each test on a free
 * port and stopped after it. The server counts every request and answers by path: /bean echoes
 * method, query and body into a Bean, /list sends a JSON array, /broken sends invalid JSON, and
 * any other path gets 404. Requests go out through RequestBuilderFactory or Http; each callback
 * stores its response in an AtomicReference, and await idles the main looper until one is set. The
 * cache test needs its first request to run first, so that a response is stored under the bridge
 * tag.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormevio.zhiyue.android.applet.httpcache.NetworkCachePolicy;
import com.sun.net.httpserver.HttpServer;

import net.jalvovia.callback.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.cache.policy.CachePolicyConfig;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestCallTest {

    /**
     * The target of parsing; its field names match the JSON keys the server sends.
     */
    public static class Bean {
        public String name;
        public int count;
    }

    private HttpServer server;
    private String base;
    /**
     * Counts every request the server handles; the cache test compares it before and after the
     * cached request.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back into base after start; a backlog of
        // 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads the whole request body so that a POST's params can be echoed back in the name.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String answer;
            int code = 200;
            if (path.equals("/bean")) {
                // For a GET with id=7 and no body the name is GET appKey=1&id=7 and a trailing
                // space; for a POST the query is null and the params are the body.
                answer = "{\"name\":\"" + exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body + "\",\"count\":2}";
            } else if (path.equals("/list")) {
                answer = "[{\"name\":\"a\"},{\"name\":\"b\"}]";
            } else if (path.equals("/broken")) {
                answer = "{not json";
            } else {
                code = 404;
                answer = "gone";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length header must be the byte count of the UTF-8 answer, which can differ from
            // its character count.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private <T> HttpResponse<T> await(AtomicReference<HttpResponse<T>> answer) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round first runs callbacks posted to
        // the main thread, and null comes back if no response arrives.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    /**
     * The callback names the class to parse into and stores whatever response arrives, success or
     * failure.
     */
    private <T> ResponseCallback<T> into(final AtomicReference<HttpResponse<T>> answer, final Class<T> bean) {
        return new ResponseCallback<T>() {
            @Override
            public void onResponse(HttpResponse<T> response) {
                answer.set(response);
            }

            @Override
            public Class<T> parserResultBean() {
                return bean;
            }
        };
    }

    @Test
    public void getAndPostCarryTheParamsAndTheBodyIsParsedIntoTheBean() throws Exception {
        AtomicReference<HttpResponse<Bean>> got = new AtomicReference<>();
        RequestBuilderFactory.create("t").enqueue(HttpResponse.newBuilder().url(base + "/bean").addParam("id", "7").build(), into(got, Bean.class));
        HttpResponse<Bean> response = await(got);
        assertTrue(response.isSuccess());
        assertEquals(200, response.getCode());
        // The app's credentials (its app key, before anyone signs in) go with the request's own params.
        assertEquals("GET appKey=1&id=7 ", response.getData().name);
        assertEquals(2, response.getData().count);
        assertEquals("7", response.getParams().get("id"));

        AtomicReference<HttpResponse<Bean>> posted = new AtomicReference<>();
        // The POST sends its params in the body, so the echoed query is null and the body holds
        // appKey=1&id=8.
        Http.with("t").post(HttpRequest.defaultBuilder().url(base + "/bean").addParam("id", "8").build(), into(posted, Bean.class));
        assertEquals("POST null appKey=1&id=8", await(posted).getData().name);
    }

    @Test
    public void anArrayBodyGivesAListAndFailuresAreTold() throws Exception {
        AtomicReference<HttpResponse<Bean>> list = new AtomicReference<>();
        RequestBuilderFactory.create("t").execute(HttpResponse.newBuilder().url(base + "/list").build(), into(list, Bean.class));
        // An array answer is parsed into a list although the callback names Bean, so getData is
        // cast through Object; the list holds the two entries.
        assertEquals(2, ((List<?>) (Object) await(list).getData()).size());

        AtomicReference<HttpResponse<Bean>> broken = new AtomicReference<>();
        RequestBuilderFactory.create("t").enqueue(HttpResponse.newBuilder().url(base + "/broken").build(), into(broken, Bean.class));
        HttpResponse<Bean> parseFailure = await(broken);
        assertFalse(parseFailure.isSuccess());
        // Invalid JSON marks the response failed with the parse error code, while the raw body is
        // kept.
        assertEquals(HttpResponse.ERROR_PARSE, parseFailure.getErrorCode());
        assertEquals("{not json", parseFailure.getBody());

        AtomicReference<HttpResponse<Bean>> missing = new AtomicReference<>();
        RequestBuilderFactory.create("t").enqueue(HttpResponse.newBuilder().url(base + "/nothing").build(), into(missing, Bean.class));
        HttpResponse<Bean> notFound = await(missing);
        // A 404 is reported with its code and the HTTP-error status, and no data is parsed from
        // its body.
        assertEquals(404, notFound.getCode());
        assertEquals(HttpResponse.STATUS_HTTP_ERROR, notFound.getStatus());
        assertEquals(null, notFound.getData());
    }

    @Test
    public void onlyCacheAnswersFromTheLastAnswerWithoutAskingTheServer() throws Exception {
        CachePolicyConfig remote = new CachePolicyConfig();
        // ts is listed as a key in both configs; the next request, the same but for ts=2, is
        // answered from this one's stored response, while a different q is not.
        remote.getKeys().add("ts");
        AtomicReference<HttpResponse<Bean>> first = new AtomicReference<>();
        RequestBuilderFactory.create("bridge").get(HttpResponse.newBuilder().url(base + "/bean").addParam("q", "x").addParam("ts", "1").build(),
                remote, into(first, Bean.class), null);
        assertTrue(await(first).isSuccess());
        // The hit count after the first request is the baseline for the cached one.
        int served = hits.get();

        CachePolicyConfig cacheOnly = new CachePolicyConfig();
        cacheOnly.setCachePolicy(NetworkCachePolicy.onlyCache);
        cacheOnly.getKeys().add("ts");
        AtomicReference<HttpResponse<Bean>> cached = new AtomicReference<>();
        RequestBuilderFactory.create("bridge").get(HttpResponse.newBuilder().url(base + "/bean").addParam("q", "x").addParam("ts", "2").build(),
                cacheOnly, into(cached, Bean.class), null);
        assertEquals(first.get().getBody(), await(cached).getBody());
        // No new hit: the onlyCache answer came from the stored response alone.
        assertEquals(served, hits.get());

        AtomicReference<HttpResponse<Bean>> none = new AtomicReference<>();
        // Nothing was stored for q=y, so the onlyCache request has no answer to give and its
        // response is not a success.
        RequestBuilderFactory.create("bridge").get(HttpResponse.newBuilder().url(base + "/bean").addParam("q", "y").build(),
                cacheOnly, into(none, Bean.class), null);
        assertFalse(await(none).isSuccess());
    }
}
