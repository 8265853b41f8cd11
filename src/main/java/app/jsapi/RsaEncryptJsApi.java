/*
 * Signs request parameters for a web page: the first parameter is read as a JSON object, passed
 * with the current time in milliseconds to ApiParamsHelper.buildSignedParams, and the signed map
 * is returned as JSON to JavaScript or as a map to a native callback.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import app.merchant.bridge.ApiParamsHelper;
import app.util.AppLogger;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

/**
 * 接口加密
 */

@NBSInstrumented
public class RsaEncryptJsApi extends JsApi {

    public Activity activity;
    public static int apiId = 1;
    public WebView webView;
    public ZhiyueApplication app;

    public RsaEncryptJsApi(Activity activity, WebView webView) {
        super("rsaEncrypt", apiId);
        this.activity = activity;
        this.webView = webView;
        app = ZhiyueApplication.getInstance();
        app.getZhiyueModel();
    }

    @Override
    public void doJsApi() {

        AppLogger.logVerbose("RsaEncryptJsApi", "doJsApi");

        try {

            String apiParam = getApiParam2(0);
            // 明文参数不写入日志
            AppLogger.logVerbose("RsaEncryptJsApi", "doJsApi json apiParam");
            // An empty parameter or a literal pair of double quotes gives an empty map. Gson reads
            // JSON numbers into an Object-valued map as Double, so {"page":1} arrives as page 1.0.
            HashMap<String, Object> params = !TextUtils.isEmpty(apiParam) && !(TextUtils.equals("\"\"",apiParam)) ? (HashMap<String, Object>) NBSGsonInstrumentation.fromJson(new Gson(), apiParam, new TypeToken<HashMap<String, Object>>() {}.getType()) : new HashMap<>();
            HashMap<String, Object> object= ApiParamsHelper.companion.buildSignedParams(params,System.currentTimeMillis());

            String json = NBSGsonInstrumentation.toJson(new Gson(),object);

            AppLogger.logVerbose("RsaEncryptJsApi", "doJsApi json : " + json);
            if (callback == null) {
                callBackToJs(webView, "\'" + json + "\'");
            } else {
                callback.onResult(object);
            }

        } catch (Exception ex) {
            // Malformed JSON or a signing failure is only logged, and no reply is sent.
            AppLogger.logWarning("RsaEncryptJsApi", "doJsApi ex error ", ex);
        }

    }
}
