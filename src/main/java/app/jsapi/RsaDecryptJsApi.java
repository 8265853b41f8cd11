/*
 * Decodes an encrypted response passed by a web page: the first parameter goes to
 * ApiParamsHelper.parseResponse, and the resulting map is returned either to JavaScript or to the
 * native callback.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.merchant.bridge.ApiParamsHelper;
import app.util.AppLogger;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.util.HashMap;

/**
 * 接口解密
 */


public class RsaDecryptJsApi extends JsApi {

    public Activity activity;
    public static int apiId = 1;
    public WebView webView;
    public ZhiyueApplication app;

    public RsaDecryptJsApi(Activity activity, WebView webView) {
        super("rsaDecrypt", apiId);
        this.activity = activity;
        this.webView = webView;
        app = ZhiyueApplication.getInstance();
        app.getZhiyueModel();
    }

    @Override
    public void doJsApi() {

        AppLogger.logVerbose("RsaDecryptJsApi", "doJsApi");

        try {

            String apiParam = getApiParam2(0);
            HashMap<String, Object> object= ApiParamsHelper.companion.parseResponse(apiParam);
            // 解密结果不写入日志
            AppLogger.logWarn("RsaDecryptJsApi","返回参数：$rsaDecryptResult");
            if (callback == null) {
                // JavaScript receives the map's string form wrapped in single quotes, while a
                // native callback receives the map object itself.
                callBackToJs(webView, "\'" + object + "\'");
            } else {
                callback.onResult(object);
            }
            AppLogger.logVerbose("RsaDecryptJsApi", "doJsApi json");

        } catch (Exception ex) {
            // Any failure is only logged; no reply goes to the page or the callback.
            AppLogger.logWarning("RsaDecryptJsApi", "doJsApi ex error ", ex);
        }

    }
}
