/*
 * Exercises the in-app browser's link handling by calling its WebViewClient's
 * shouldOverrideUrlLoading directly with jsapi URLs. Each test then reads back the latest toast or
 * the last javascript: URL the WebView was asked to load. A fresh browser page is opened before
 * each test. pageLoads returns the client's answer, which is true when the app takes the link
 * instead of the page navigating.
 */
package com.dormevio.zhiyue.android.view.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A page in the in-app browser calls the app's JS APIs by loading http(s)://host/jsapi/name/... */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class JsApiControllerTest {
    /**
     * Every call URL is built on this prefix, where jsapi is the first path segment.
     */
    private static final String HOST = "https://m.example.com/jsapi/";
    private WebView web;

    @Before
    public void openPage() {
        // The page is opened through the browser's own createIntent, so the WebView and its client
        // are set up as the app sets them.
        web = Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/h5", 0, null, "", "", false))
                .setup().get().webView;
    }

    private boolean pageLoads(String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void jsApiLinkRunsTheApiInsteadOfNavigating() {
        // The toast text travels percent-encoded as UTF-8 in the path and must arrive decoded.
        assertTrue(pageLoads(HOST + "toast/%E4%BD%A0%E5%A5%BD"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // jsapi deeper in the path is not a call, so the client returns false and the link loads
        // normally.
        assertFalse(pageLoads("https://m.example.com/news/jsapi/toast/x"));
    }

    @Test
    public void localDataAnswersThePageCallbackWithCodeAndOldValue() {
        // Set on a new key answers code 0 with an empty old value; setting the same key again
        // answers 1 with the previous value.
        pageLoads(HOST + "localData/set?key=k&value=v1&callback=cb");
        assertEquals("javascript:cb(0,'')", shadowOf(web).getLastLoadedUrl());
        pageLoads(HOST + "localData/set?key=k&value=it's&callback=cb");
        assertEquals("javascript:cb(1,'v1')", shadowOf(web).getLastLoadedUrl());
        pageLoads(HOST + "localData/get?key=k&callback=app.got");
        // The single quote in the stored value is escaped with a backslash so it cannot end the
        // JavaScript string literal.
        assertEquals("javascript:app.got(0,'it\\'s')", shadowOf(web).getLastLoadedUrl());
        // A callback that is not a function name is not run as script.
        pageLoads(HOST + "localData/del?key=k&callback=alert(1)");
        // The last loaded URL is unchanged, so no script ran for that callback, yet the key was
        // deleted, as the -1 from the next get shows.
        assertEquals("javascript:app.got(0,'it\\'s')", shadowOf(web).getLastLoadedUrl());
        pageLoads(HOST + "localData/get?key=k&callback=cb");
        assertEquals("javascript:cb(-1,'')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logEventWithoutEventInfoIsTakenWithoutACrash() {
        // The path is a percent-encoded JSON object without event info; the only check is that the
        // call is taken without throwing.
        assertTrue(pageLoads(HOST + "dsLogAdd/%7B%22et%22%3A%221%22%2C%22eid%22%3A%2210017%22%7D"));
    }

    @Test
    public void appInfoGivesThePageTheVersionCodeAsVer() {
        pageLoads(HOST + "getAppInfo?callback=cb");
        String ver = ZhiyueApplication.getInstance().getAppContext().getCuttVersion();
        // The version code is expected as a string field named ver inside the data passed to the
        // callback.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"ver\":\"" + ver + "\""));
    }

    @Test
    public void localDataKeepsAValueHoldingAnEncodedAmpersand() {
        // The encoded = and & inside the value must not split the query, so the value comes back
        // whole and decoded.
        pageLoads(HOST + "localData/set?key=k&value=a%3D1%26b%3D2&callback=cb");
        pageLoads(HOST + "localData/get?key=k&callback=cb");
        assertEquals("javascript:cb(0,'a=1&b=2')", shadowOf(web).getLastLoadedUrl());
    }
}
