/*
 * Opens the job-posting screen with the fixed arguments 10088 and 3 whenever the page calls
 * "postJob", with no login check and no call parameters read.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.activity.welvivo.PostaJobActivity;

import app.util.AppLogger;

public class PostJobJsApi extends JsApi {
    public static int type = 0;

    public WebView webView;
    public Activity activity;

    public PostJobJsApi(Activity activity, WebView webView) {
        super("postJob",type);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("PostJobJsApi","doJsApi ");
        PostaJobActivity.start(activity,10088,3);
    }
}
