/*
 * Reports app build information to a web page or to a native caller. doJsApi gathers the channel
 * name, build flavor, version, version name, debug flag and device user id from the AppContext
 * captured at construction. The same values are built twice: as a string map for a registered
 * callback, and as an AppInfo bean serialized with Gson for the page. Only one of the two is
 * delivered.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.jsapi.AppInfo;
import com.google.gson.Gson;

import java.util.HashMap;

import app.config.AppContext;
import app.util.AppLogger;
import app.util.LogSwitch;

/**
 * Description: 获取app版本属性
 */
public class GetAppInfoJsApi extends JsApi {

    //H5 api version
    public static int version = 0;

    public Activity activity;

    public WebView webView;

    public AppContext appContext;

    public GetAppInfoJsApi(Activity activity, WebView webView) {
        super("getAppInfo", version);
        // The application's AppContext is read once here; if it is null, doJsApi logs and returns
        // without answering.
        this.appContext = ZhiyueApplication.getInstance().getAppContext();
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        try {
            if (appContext == null) {
                AppLogger.logInfo("GetAppInfoJsapi", "doJsApi appContext==null");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("app", appContext.getChannelName());
            map.put("portal", appContext.getBuildFlavor());
            map.put("ver", appContext.getCuttVersion());
            map.put("verNum", appContext.getAppInfo().getVersionName());
            // Debug is "1" when LogSwitch.enabled is set and "0" otherwise; the bean below repeats
            // the same rule.
            map.put("debug", LogSwitch.enabled ? "1" : "0");
            map.put("device_user_id", ZhiyueModel.deviceUserId);

            AppInfo appInfo = new AppInfo();
            appInfo.setApp(appContext.getChannelName());
            appInfo.setPortal(appContext.getBuildFlavor());
            appInfo.setVer(appContext.getCuttVersion());
            appInfo.setVerNum(appContext.getAppInfo().getVersionName());
            appInfo.setDebug(LogSwitch.enabled ? "1" : "0");
            appInfo.setDevice_user_id(ZhiyueModel.deviceUserId);

            Gson gson = new Gson();
            String jsonString = gson.toJson(appInfo);

            AppLogger.logVerbose("GetAppInfoJsapi", "jsapi appInfo : " + jsonString);
            AppLogger.logVerbose("GetAppInfoJsapi", "xbrid appInfo : " + gson.toJson(map));
            // A non-null callback from JsApi receives the map, and the page gets nothing.
            // Otherwise the JSON is wrapped in single quotes so the page receives it as a string
            // literal, such as '{"app":"x",...}'.
            if (callback != null) {
                callback.onResult(map);
            } else
                callBackToJs(webView, "'" + jsonString + "'");
        } catch (Exception e) {
            // Any exception while gathering the values, such as a null result from getAppInfo(),
            // is only logged, and no answer is sent.
            AppLogger.logError("GetAppInfoJsapi", "doJsApi error ", e);
        }
    }
}
