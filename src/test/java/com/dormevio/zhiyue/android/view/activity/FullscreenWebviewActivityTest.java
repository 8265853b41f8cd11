/*
 * Opens the full-screen web page and lets its WebViewClient handle a jsapi login URL that names a
 * callback. It then delivers a result for the screen the page started and checks that the page
 * runs the named JavaScript callback.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The full-screen page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class FullscreenWebviewActivityTest {

    @Test
    public void pageHearsTheResultOfTheScreenItsApiOpened() {
        FullscreenWebviewActivity page = Robolectric.buildActivity(FullscreenWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullscreenWebviewActivity.class)
                        .putExtra("url", "https://m.example.com/h5")).setup().get();
        // Calling shouldOverrideUrlLoading directly has the same effect as the page navigating to
        // this URL; its callback parameter names the function to call later.
        shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "https://m.example.com/jsapi/login?callback=onLogin");
        // The result goes back for the intent the page started, with result code 1 and no data.
        // The page answers by loading a javascript URL that calls onLogin with 0 as its first
        // argument.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 1, null);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:onLogin(0,'"));
    }
}
