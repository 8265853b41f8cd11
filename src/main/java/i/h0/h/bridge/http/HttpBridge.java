/*
 * Route handler that turns a bridge call into an HTTP request: params carries the API path and
 * request fields, and options carries method, host, encryption and prompt flags. The fields are
 * flattened to strings and handed to HttpRequester, which sends one of four request styles and
 * reports back through the shared BridgeApiCallback.
 */
package i.h0.h.bridge.http;

import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

import com.wellatro.bcommon.constant.RunConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class HttpBridge extends ZapRouteHandler {

    /**
     * One callback instance serves every request this handler sends.
     */
    public final BridgeApiCallback callback = new BridgeApiCallback();

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) {
        try {
            JSONObject paramsJson = (JSONObject) params;
            String apiPath = paramsJson.optString("path");
            JSONObject requestParamsJson = paramsJson.optJSONObject("params");

            JSONObject optionsJson = (JSONObject) options;
            // Missing options fall back to POST, RunConfig's base URL, encryption on and prompts
            // on, so empty options give an encrypted POST to the base URL.
            String method = optionsJson.optString("method", "POST");
            String host = optionsJson.optString("host", RunConfig.Companion.getBaseUrl());
            boolean isEncrypt = optionsJson.optBoolean("is_encrypt", true);
            boolean needShowFailureToast = optionsJson.optBoolean("showFailurePrompt", true);

            // Host and path are joined with no separator: host "H" and path "/x" give "H/x", and a
            // missing path adds nothing.
            String url = host + apiPath;
            HashMap<String, String> requestParams = toParamMap(requestParamsJson);
            if (method != null) {
                // Only the all-upper and all-lower spellings match, so "Get" falls through to
                // error -1000.
                switch (method) {
                    case "GET":
                    case "get":
                        if (isEncrypt) {
                            HttpRequester.INSTANCE.getEncrypted(callback, requestParams, url, resolver, needShowFailureToast);
                        } else {
                            HttpRequester.INSTANCE.getPlain(callback, requestParams, url, resolver, needShowFailureToast);
                        }
                        return;
                    case "POST":
                    case "post":
                        if (isEncrypt) {
                            HttpRequester.INSTANCE.postEncrypted(callback, requestParams, url, resolver, needShowFailureToast);
                        } else {
                            HttpRequester.INSTANCE.postPlain(callback, requestParams, url, resolver, needShowFailureToast);
                        }
                        return;
                }
            }
            resolver.onError(-1000, "request error", "不支持的请求方式");
        } catch (Exception e) {
            e.printStackTrace();
            resolver.onError(-1001, "other error", "其他错误");
        }
    }

    /**
     * Values go through optString, so {"n":1} gives n → "1", and null input yields an empty map.
     */
    public final HashMap<String, String> toParamMap(JSONObject requestParamsJson) {
        HashMap<String, String> requestParams = new HashMap<>();
        if (requestParamsJson != null) {
            requestParams = new HashMap<String, String>();
            Iterator<String> iterator = requestParamsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = requestParamsJson.optString(key);
                requestParams.put(key, value);
            }
        }
        return requestParams;
    }
}
