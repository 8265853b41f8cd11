/*
 * Lets the page close the application through the application singleton; any exception thrown
 * while quitting is logged as a warning instead of reaching the caller.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.AppLogger;

public class QuitAppJsApi extends JsApi {
    public WebView webView;
    public Activity activity;
    public static int version = 0;

    public QuitAppJsApi(Activity activity, WebView webView) {
        super("quitApp", version);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        try {
            ZhiyueApplication.getInstance().quitApp(activity);
        } catch (Exception e) {
            AppLogger.logWarning("QuitAppJsApi", "doJsApi error ", e);
        }
    }
}
