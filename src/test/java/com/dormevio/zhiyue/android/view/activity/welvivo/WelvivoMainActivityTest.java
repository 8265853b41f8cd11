/*
 * Checks that the welvivo main screen, opened for a clip, ends up with the three default tabs
 * (jobs, messages, me) in two cases: when no served menu is used, and when a local stub server
 * answers with an empty menu list. Both tests run AsyncTask work on the calling thread and then
 * drain the main looper. Any menu load and tab building is therefore done before the assertions
 * read the page controller's tab views. The second test points the app at the stub through the
 * app.server system property, then resets that property and stops the server in a finally block.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class WelvivoMainActivityTest {

    @Test
    public void offlineMenuFallsBackToJobsMessagesAndMe() {
        // With AsyncTasks run inline, background work started during setup completes before the
        // looper is idled, so the tab assertions see its outcome.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelvivoMainActivity.class).putExtra("clipId", "7");
        WelvivoMainActivity activity = Robolectric.buildActivity(WelvivoMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's TabHost shadow keeps added tabs itself and leaves the TabWidget empty, so
        // the tabs are the indicators the screen built, each one the indicator of a tab in the host.
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        // The indicator views are read straight from the page controller's tabViews list, whose
        // order the label check below relies on.
        List<View> tabs = activity.getPageController().tabViews;
        assertEquals(3, tabs.size());
        String[] labels = {"职位", "消息", "我的"};
        for (int i = 0; i < 3; i++) {
            // Each indicator's tag is its tab's tag in the host, so looking up that spec and
            // comparing its indicator by identity proves the view is the one the TabHost holds.
            assertSame(tabs.get(i), shadowOf(shadowOf(tabHost).getSpecByTag((String) tabs.get(i).getTag())).getIndicatorAsView());
            // Index 0, 1 and 2 must read jobs, messages and me, taken from the label TextView
            // inside each indicator.
            assertEquals(labels[i], ((TextView) tabs.get(i).findViewById(R.id.lzmt_tab_tv_name)).getText().toString());
        }
    }

    @Test
    public void anEmptyMenuFromTheServerFallsBackToTheDefaultTabs() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A server that answers every request with success and an empty list.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"result\":0,\"code\":0,\"message\":\"\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte array's length, not the string's, because the UTF-8
            // body is written as bytes; close ends each exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        // The previous value is saved here so the finally block can set it back.
        String server = System.getProperty("app.server");
        try {
            // The stub was bound to port 0 on loopback, so the base URL uses the host and port the
            // OS actually assigned.
            System.setProperty("app.server", "http://" + empty.getAddress().getHostString() + ":" + empty.getAddress().getPort());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelvivoMainActivity.class).putExtra("clipId", "7");
            WelvivoMainActivity activity = Robolectric.buildActivity(WelvivoMainActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A successful reply with an empty list must still yield three tabs, the same count as
            // the first test.
            assertEquals(3, activity.getPageController().tabViews.size());
        } finally {
            System.setProperty("app.server", server);
            empty.stop(0);
        }
    }
}
