package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;

import app.util.AppLogger;
import app.util.StringUtils;

/**
 * "payOrder": the page hands over a Ping++ charge (JSON, parameter 0); the payment screen opens,
 * and its result goes back to the page's callback as {"result":..., "errorMsg":..., "extraMsg":...}
 * (result is "success", "fail", "cancel" or "invalid").
 */
public class PayOrderJsApi extends JsApi {

    public static int argCount = 1;

    public Activity activity;
    public WebView webView;
    /** True between the start of a payment and its result, so only the API that started it answers. */
    public boolean paying;

    public PayOrderJsApi(Activity activity, WebView webView) {
        this("payOrder", activity, webView);
    }

    protected PayOrderJsApi(String apiName, Activity activity, WebView webView) {
        super(apiName, argCount);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    public String getCharge() {
        return getApiParam2(0);
    }

    @Override
    public void doJsApi() {
        String charge = getCharge();
        if (activity == null || StringUtils.isBlank(charge)) {
            callBackToJs(webView, quote(answer("invalid", "charge is empty", null)));
            return;
        }
        paying = true;
        try {
            Pingpp.createPayment(activity, charge);
        } catch (Exception e) {
            paying = false;
            AppLogger.logWarning(apiName, "createPayment error", e);
            callBackToJs(webView, quote(answer("fail", e.getMessage(), null)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT || !paying) {
            return;
        }
        paying = false;
        Bundle extras = data == null ? null : data.getExtras();
        String result = extras == null ? "cancel" : extras.getString("pay_result");
        String errorMsg = extras == null ? null : extras.getString("error_msg");
        String extraMsg = extras == null ? null : extras.getString("extra_msg");
        callBackToJs(webView, quote(answer(result == null ? "fail" : result, errorMsg, extraMsg)));
    }

    static String answer(String result, String errorMsg, String extraMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.putOpt("errorMsg", errorMsg);
            json.putOpt("extraMsg", extraMsg);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /** The page gets the JSON as one JS string literal. */
    static String quote(String json) {
        return "'" + json.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
