package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.util.StringUtils;

/**
 * "addVisibleListener": the page names a JS function (parameter 0) that is called each time the
 * page becomes visible again (the activity resumes). A later call replaces the function.
 */
public class AddVisibleListenerJsApi extends JsApi {

    public Activity activity;
    public WebView webView;
    public String listener;
    /**
     * Set when the listener is registered before the host's first resume: that resume only shows
     * the page for the first time.
     */
    public boolean skipNextResume;
    private boolean resumed;

    public AddVisibleListenerJsApi(Activity activity, WebView webView) {
        super("addVisibleListener", 1);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        String fn = getApiParam2(0);
        listener = StringUtils.isBlank(fn) ? null : fn;
        skipNextResume = !resumed;
        callBackToJs(webView, listener == null ? "0" : "1");
    }

    @Override
    public void onResume() {
        resumed = true;
        if (listener == null || webView == null) {
            return;
        }
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        executeToJsWithValue(webView, listener, "");
    }
}
