/*
 * Gathers three values for a WebView page under the API name getSafeParams: the string from
 * FMAgent.onEvent, the network type code from NetworkUtils.getNetworkType and the device model
 * from Build.MODEL. doJsApi puts them in a map keyed sec, network and brand, then gives the map
 * itself to a ResultCallback2 if one was set, or else sends it as single-quoted JSON through
 * callBackToJs, which also needs a valid callback entry among the other params.
 */
package app.jsapi;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import cn.zenbedex.android.shell.FMAgent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

import app.config.AppContext;
import app.util.AppLogger;
import i.h0.d.a.b.util.NetworkUtils;

@NBSInstrumented
public class GetSafeJsApi extends JsApi {

    public Activity activity;
    public WebView webView;
    public static int paramCount = 0;
    public AppContext appContext;

    public GetSafeJsApi(Activity activity, WebView webView) {
        // paramCount is 0, so parseParams accepts any array with at least one element.
        super("getSafeParams", paramCount);
        this.activity = activity;
        this.webView = webView;
        this.appContext = ZhiyueApplication.getInstance().getAppContext();

    }

    @Override
    public void doJsApi() {
        try {
            // appContext is read once in the constructor; when it is null nothing is sent back to
            // the page at all.
            if (appContext == null) {
                AppLogger.logInfo("GetSafeJsapi", "doJsApi appContext==null");
                return;
            }
            HashMap<String, String> data = new HashMap<String, String>();
            String sec = FMAgent.onEvent(ZhiyueApplication.getInstance());
            data.put("sec", sec);

            String networkType = String.valueOf(NetworkUtils.getNetworkType(activity));          //统计网络类型
            data.put("network", networkType);

            String brand = android.os.Build.MODEL;                    //获取手机型号
            data.put("brand", brand);

            Gson gson = new Gson();
            AppLogger.logVerbose("GetSafeJsapi", "xbrid appInfo : " + NBSGsonInstrumentation.toJson(gson,data));
            if(callback != null){
                callback.onResult(data);
            } else{
                this.callBackToJs(webView, "'" + NBSGsonInstrumentation.toJson(gson,data) + "'");
            }

        } catch (Exception e) {
            AppLogger.logError("GetSafeJsapi", "doJsApi error ", e);
        }
    }
}
