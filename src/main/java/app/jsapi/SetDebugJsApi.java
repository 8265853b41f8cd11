/*
 * Switches AppLogger's file logging from the page's "setDebug" call. Only a status of exactly "1"
 * turns it on; any other value, including null or empty, turns it off.
 */
package app.jsapi;

import android.app.Activity;

import app.util.AppLogger;
import app.util.StringUtils;

public class SetDebugJsApi extends JsApi {
    public static int type = 1;
    public Activity activity;

    public SetDebugJsApi(Activity activity) {
        super("setDebug", type);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("UnlockJsApi", "doJsApi  Status:" + (getStatus()));
        if (StringUtils.hasText(getStatus()) && "1".equals(getStatus())) {
            AppLogger.setLogToFile(true);
        } else {
            AppLogger.setLogToFile(false);
        }
    }

    public String getStatus() {
        return getApiParamNoOtherApiParam(0);
    }
}
