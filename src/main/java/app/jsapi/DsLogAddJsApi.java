/*
 * Forwards a log entry from a page to the user-action logger. The first plain parameter must be a
 * JSON object with "et", "eid" and "ei" fields. Their values are passed as strings to
 * commitOriginLogWithType.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.task.UserActionLogger;
import app.util.AppLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class DsLogAddJsApi extends JsApi {

    /**
     * 提交log
     */

    public static int apiType = 1;

    public Activity activity;
    public WebView webView;

    public DsLogAddJsApi(Activity activity, WebView webView) {
        super("dsLogAdd", apiType);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        try {
            JSONObject events;
            // Text that is not JSON, or an object missing any of the three keys, throws
            // JSONException, so nothing is committed.
            events = new JSONObject(getLogData());
            UserActionLogger userActionLogger = new UserActionLogger();
            userActionLogger.commitOriginLogWithType(events.get("et").toString(),
                    events.get("eid").toString(),
                    events.get("ei").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not the commit succeeded, and it reads the parameter again.
        AppLogger.logVerbose("DsLogAddJsApi", "getM()=" + getLogData());
    }

    public String getLogData() {
        return getApiParamNoOtherApiParam(0);
    }
}
