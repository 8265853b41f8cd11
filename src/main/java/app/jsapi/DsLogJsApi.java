/*
 * Records a web page's user-action log entry: the first API parameter is logged at verbose level
 * and committed through a fresh UserActionLogger, with no result returned to JavaScript.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.task.UserActionLogger;
import app.util.AppLogger;

/**
 * 用户访问日志记录
 */

public class DsLogJsApi extends JsApi {
    public Activity activity;
    public WebView webView;
    public static int apiId = 1;

    public DsLogJsApi(Activity activity, WebView webView) {
        super("dsLog", apiId);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("DsLogJsApi","getM()=" + getMessage());
        // A new logger is created on every call, so no state is kept between calls.
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitNewLog(getMessage());
    }
    //日志
    public String getMessage() {
        return getApiParamNoOtherApiParam(0);
    }
}
