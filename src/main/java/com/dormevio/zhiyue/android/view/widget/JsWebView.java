package com.dormevio.zhiyue.android.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.wellatro.xarc.xbrid.XWebView;

/**
 * WebView whose pages call the app's JS APIs: a page loading http(s)://host/jsapi/name/... runs
 * that API through the view's JsApiController instead of navigating. Each view has its own
 * jsApiTag, by which a page-removal event finds the view it is meant for.
 */
public class JsWebView extends XWebView {
    private static final String JSAPI_PATH = "/jsapi/";
    /** The JS APIs' request codes (100 to 122) lie in the 100-500 that the browser screens hand on. */
    private static final int JSAPI_BASE_REQUEST_CODE = 100;
    private static int nextTag;

    private final String jsApiTag;
    private JsApiController jsApiController;
    private boolean clientSet;

    public JsWebView(Context context) {
        this(context, null);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        synchronized (JsWebView.class) {
            jsApiTag = "JsWebView" + (++nextTag);
        }
        // The client XWebView sets while it is built does not run JS API links; init replaces it.
        clientSet = false;
        init();
    }

    /**
     * Turns on scripts and DOM storage and, unless a client was set already, sets the client that
     * runs JS API links.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (!clientSet) {
            super.setWebViewClient(new JsWebViewClient());
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        clientSet = true;
        super.setWebViewClient(client);
    }

    public String getJsApiTag() {
        return jsApiTag;
    }

    /** The controller of this view's JS APIs; null when the view is not shown in an activity. */
    public JsApiController getJsApiController() {
        if (jsApiController == null) {
            Activity activity = findActivity(getContext());
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            if (activity != null && app != null) {
                jsApiController = new JsApiController(activity, this, app.getImageRequestManager(),
                        app.getZhiyueModel(), app.getHtmlParser(),
                        LayoutInflater.from(activity), JSAPI_BASE_REQUEST_CODE);
            }
        }
        return jsApiController;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Forgets the signed-in user's web state: cookies, cache and history. */
    public void clearUserState() {
        CookieManager.getInstance().removeAllCookies(null);
        clearCache(true);
        clearHistory();
    }

    /** Pauses the page and its JS APIs when the screen goes to the background. */
    public void handlePause() {
        onPause();
        if (jsApiController != null) {
            jsApiController.onPause();
        }
    }

    /** Stops loading and frees the view; it is not used again. */
    public void release() {
        stopLoading();
        removeAllViews();
        destroy();
    }

    /** Runs url as a JS API when it is one; true when it was. */
    static boolean runJsApi(WebView view, String url) {
        if (!(view instanceof JsWebView) || url == null || !url.startsWith("http")) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path == null || !path.startsWith(JSAPI_PATH)) {
            return false;
        }
        JsApiController controller = ((JsWebView) view).getJsApiController();
        if (controller != null) {
            controller.runJsApiUrl(url.substring(url.indexOf(JSAPI_PATH) + JSAPI_PATH.length()));
        }
        return true;
    }

    /** The client of pages that live in the view: JS API links run, other links load in place. */
    public static class JsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return runJsApi(view, url);
        }
    }

    /** The client of embedded snippets: JS API links run, other links open in their own screen. */
    public static class UrlWebViewClient extends JsWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(view.getContext().getPackageName());
            if (intent.resolveActivity(view.getContext().getPackageManager()) == null) {
                intent.setPackage(null);
            }
            if (!(view.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                view.getContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                return false;
            }
            return true;
        }
    }
}
