/*
 * Starts a local HTTP server that answers every path with one article's JSON and points the
 * app.server system property at it. It then asks ArticleJumper to open that article with an entry
 * value, waits for the started intent and reads the entry back through ArticleOpener.
 */
package com.dormevio.zhiyue.android.utils;

import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.userhome.ArticleOpener;

/** Opening an article by its feed entry: the article screen opens with the caller's entry. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJumperTest {

    @Test
    public void anArticleOpenedByEntryIdKeepsTheCallersEntry() throws Exception {
        byte[] article = "{\"id\":\"a1\",\"itemId\":\"a1\",\"title\":\"T\"}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free loopback port, which is read back later through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every request gets the same body with its exact length, whatever the path.
            exchange.sendResponseHeaders(200, article.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(article);
            }
        });
        server.start();
        // The previous value is saved so the finally block can put the property back.
        String standIn = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new ArticleJumper(activity).gotoArticleItemWithEntry("a1", false, 1, 0, false, "search");
            Intent[] opened = new Intent[1];
            // Opening the article waits on the HTTP fetch, so the test polls until an activity
            // start is recorded.
            waitUntil("the article screen did not open",
                    () -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals("search", ArticleOpener.getAtom(opened[0]).linkParam.entry);
        } finally {
            System.setProperty("app.server", standIn);
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
