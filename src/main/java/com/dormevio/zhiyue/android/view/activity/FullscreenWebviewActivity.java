/*
 * Shows a web page or an HTML string in a full-screen, transparent web view, and closes itself if
 * the page has not finished loading within five seconds. The static openUrl and openHtml helpers
 * start the activity with a "url" or "html" extra. onCreate reads the extra, loads it, and starts
 * the timer that closes the screen. onPageFinished cancels that timer. onDestroy detaches and
 * destroys the web view and cancels any timer that is still pending.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.api.request.ApiUrls;
import app.util.AppLogger;
import app.util.PhoneUtils;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.xarc.xbrid.XBrid;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 全屏 webview
 */
@NBSInstrumented
public class FullscreenWebviewActivity extends ZhiyueSlideActivity {

    private static final String LOG_TAG = "FullscreenWebviewActivity";
    /**
     * Replaced in onCreate by the view that XBrid returns. It stays null when onCreate exits
     * early, and it is set back to null in onDestroy.
     */
    public JsWebView webView;

    public JsApiController jsApiController;
    public ImmersionBar immersionBar;
    public Timer timer;
    /**
     * Holds whichever of url or html was loaded. It stays null until onCreate loads content or
     * when onCreate exits early.
     */
    public String originalLoadData;

    /**
     * Does nothing while the application model is not ready. The fade transition is applied only
     * when the caller is an Activity, because overridePendingTransition needs one.
     */
    public static void openUrl(Context context, String url) {
        if (!ZhiyueApplication.getInstance().getZhiyueModel().isReady()) {
            return;
        }
        Intent intent = new Intent(context, FullscreenWebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Works like openUrl but passes raw HTML. If an intent carried both extras, onCreate would
     * load the url instead.
     */
    public static void openHtml(Context context, String html) {
        if (!ZhiyueApplication.getInstance().getZhiyueModel().isReady()) {
            return;
        }
        Intent intent = new Intent(context, FullscreenWebviewActivity.class);
        intent.putExtra("html", html);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * 初始化immersionBar配置
     */
    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // Lets the layout adjust when the soft keyboard opens, so page inputs are not hidden
        // behind it.
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    public String getOriginalLoadData() {
        AppLogger.logVerbose(LOG_TAG, "getOriginalLoadData : " + originalLoadData);
        return originalLoadData;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that no exit animation plays when this screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes from 100 to 500, both ends included, reach the JS API controller. Any
        // other result goes only to the superclass.
        if (requestCode >= 100 && requestCode <= 500) {
            if (jsApiController != null) {
                jsApiController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the web view before the superclass handles the back press.
        webView.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FullscreenWebviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_webview);
        final String url = getIntent().getStringExtra("url");
        final String html = getIntent().getStringExtra("html");
        // With neither extra present, the screen closes at once. webView and the timer are never
        // created, so onDestroy skips those steps.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(html)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        webView = (JsWebView) findViewById(R.id.jwv_drpt);

        // The view obtained from the layout is handed to XBrid, and its return value is used from
        // here on, including for getJsApiController.
        webView = (JsWebView) XBrid.getInstance().obtainView(this, "FullscreenWebviewActivity", webView);
        jsApiController = webView.getJsApiController();

        // Sets up cookie syncing and allows cookies before any page is loaded.
        CookieSyncManager.createInstance(this);
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);

        // webview 背景色设为透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.getBackground() != null) {
            // 背景不为空时将其透明度设为 0
            webView.getBackground().setAlpha(0);
        }

        webView.setWebViewClient(new JsWebView.JsWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Cancels the five-second close once the page finishes. Setting the field to
                    // null also lets onDestroy skip the timer step.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } catch (Exception e) {
                    AppLogger.logWarning(LOG_TAG, "onPageFinished error ", e);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(v, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The superclass decides first. Its result is returned unchanged except in the
                // HarmonyOS case below.
                boolean handled = super.shouldOverrideUrlLoading(view, url);
                AppLogger.logWarn(LOG_TAG, "shouldOverrideUrlLoading isHarmonyOs：" + PhoneUtils.isHarmonyOs());
                // 兼容 HarmonyOs
                if (PhoneUtils.isHarmonyOs()) {
                    // If the superclass did not take the URL, it is loaded in this same view with
                    // the app's HTTP headers, and true is returned so the system does not also
                    // load it.
                    if (!handled) {
                        view.loadUrl(url, ZhiyueApplication.getInstance().getHttpHeaders());
                        return true;
                    }
                    return handled;
                }
                return handled;
            }
        });
        if (StringUtils.hasText(url)) {
            AppLogger.logVerbose(LOG_TAG, "FullscreenWebviewActivity  loadUrl url:  " + url);
            originalLoadData = url;
            webView.loadUrl(url, ZhiyueApplication.getInstance().getHttpHeaders());
        } else {
            originalLoadData = html;
            AppLogger.logVerbose(LOG_TAG, "FullscreenWebviewActivity loadDataWithBaseURL  html");
            // The site base URL lets relative links in the HTML resolve against the site.
            webView.loadDataWithBaseURL(ApiUrls.siteBase(), html, "text/html", "UTF-8", null);
        }

        // 页面 5 秒内未加载完成则关闭
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checks the state first so that finish is not called on a screen that is already
                // closing or destroyed.
                if (!FullscreenWebviewActivity.this.isDestroyed() && !FullscreenWebviewActivity.this.isFinishing()) {
                    finish();
                }
            }
        }, 1000 * 5L);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        try {
            // ImmersionBar 3 releases its state itself when the activity is destroyed
            if (webView != null) {
                // The view is removed from its parent before removeAllViews, stopLoading and
                // destroy run.
                final ViewParent onDestroy_parent = webView.getParent();
                if (onDestroy_parent != null) {
                    ((ViewGroup) onDestroy_parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.getSettings().setBuiltInZoomControls(true);
                webView.stopLoading();
                webView.destroy();
                webView = null;
            }
            if (jsApiController != null) {
                // The controller gets its onPause callback here, once the web view has already
                // been destroyed.
                jsApiController.onPause();
            }
            releaseExtras();
            // Clears the model's popup-showing flag when this screen goes away.
            ZhiyueApplication.getInstance().getZhiyueModel().setPopShowing(false);

            // Cancels the close timer if the page never finished, so that it cannot fire after
            // destruction.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

        } catch (Exception e) {
            // Any failure during cleanup is logged, and super.onDestroy still runs afterwards.
            AppLogger.logWarning(LOG_TAG, "onDestroy error ", e);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FullscreenWebviewActivity.class.getName());
        super.onResume();
        // The controller is resumed only when it exists. Both paths record the end of resume with
        // the tracing calls.
        if (jsApiController != null) {
            jsApiController.onResume();
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public final void releaseExtras() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves all handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FullscreenWebviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FullscreenWebviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Each lifecycle override wraps the superclass call with tracing calls and changes no
        // behavior.
        NBSApplicationStateMonitor.getInstance().activityStarted(FullscreenWebviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FullscreenWebviewActivity.class.getName());
        super.onStop();
    }
}
