/*
 * Serves bridge HTTP requests by turning a path, a params object and a config object into a GET or
 * POST through a named client. The config sets the host, whether to read from cache or remote,
 * whether to save to cache, the cache lifetime and the keys to leave out of caching. A successful
 * body is parsed into a JSON value and handed to the resolver. A failure is mapped to one of the
 * bridge error codes 20101 to 20104.
 */
package app.applet;

import com.dormevio.zhiyue.android.applet.httpcache.NetworkCachePolicy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.api.request.ApiUrls;
import app.cache.policy.CachePolicyConfig;
import net.jalvovia.HttpRequestCall;
import net.jalvovia.HttpResponse;
import net.jalvovia.RequestBuilderFactory;
import app.net.callback.RequestListener;
import net.jalvovia.callback.ResponseCallback;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;
import app.util.AppLogger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * http 请求
 */
@NBSInstrumented
public class HttpRequestBridgeModule extends ZapRouteHandler {

    /**
     * Log tag used for every message this module writes.
     */
    public final String serviceName = "NAHttpReqService";
    /**
     * Client name passed to RequestBuilderFactory.create for both GET and POST.
     */
    public static String httpClientName = "NAHttpReq";


    @Override
    public void initialize() {

    }

    @Override
    public void handleAction(String path1, String action, Object paramJson, Object extra, final ResultCallback2 resolver) {
        try {
            // If paramJson or extra is not a JSONObject, or extra is null, the exception lands in
            // the outer catch and the caller gets 20103.
            JSONObject param = (JSONObject) paramJson;
            String path = param.optString("path");
            JSONObject paramData = param.optJSONObject("params");
            JSONObject config = (JSONObject) extra;
            // Any value other than exactly "GET" or "get" takes the POST branch below, so "Get" or
            // "PUT" are sent as POST.
            String method = config.optString("method", "POST");
            String host = config.optString("host", ApiUrls.apiBase());
            // isCache chooses the read policy: 1 reads only from cache, and any other value reads
            // only from remote. saveCache separately controls whether caching is enabled.
            boolean isCache = config.optInt("isCache", 0) == 1;
            boolean saveCache = config.optInt("saveCache", 0) == 1;
            // cacheTime is in seconds; the default 86400 becomes 86,400,000 ms when converted
            // below.
            int cacheTime = config.optInt("cacheTime", 86400);
            JSONArray cacheBlackKeys = config.optJSONArray("cacheBlackKeys");
            JSONObject httpHeader = config.optJSONObject("httpHeader");
            boolean jsonBody = false;
            // Only a Content-Type header containing "application/json" matters here. It switches a
            // POST from form parameters to a raw JSON body.
            if (httpHeader != null && httpHeader.optString("Content-Type", "").contains("application/json")) {
                jsonBody = true;
            }
            String url = host + path;
            // The flat string map is built even when a JSON body is used; only the GET and form
            // POST paths add it to the request.
            HashMap<String, String> requestParams = parseParams(paramData);
            final CachePolicyConfig policyConfig = new CachePolicyConfig();
            if (isCache) {
                policyConfig.setCachePolicy(NetworkCachePolicy.onlyCache);
            } else {
                policyConfig.setCachePolicy(NetworkCachePolicy.onlyRemote);
            }
            // Converts seconds to milliseconds, for example 60 becomes 60000.
            policyConfig.setTimeoutMillis(cacheTime * 1000);
            policyConfig.setEnabled(saveCache);
            // Must run after the config object is built, because the keys are appended to its key
            // list.
            addCacheBlackKeys(cacheBlackKeys, policyConfig);

            AppLogger.logVerbose(serviceName, serviceName + " onAction  url: " + url);
            if (method.equals("GET") || method.equals("get")) {
                HttpRequestCall httpCall = RequestBuilderFactory.create(httpClientName);
                HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
                builder.url(url);
                builder.addParams(requestParams);
                // Success parses the body with JSONTokener, so the resolver may get a JSONObject,
                // JSONArray, string, number or boolean, for example a JSONArray for "[1,2]".
                httpCall.get(builder.build(), policyConfig, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        if (response.isSuccess()) {
                            try {
                                // An unparsable body is reported as 20104, the same code used for
                                // transport error 12.
                                Object json = new JSONTokener(response.getBody()).nextValue();
                                resolver.onResult(json);
                            } catch (Exception e) {
                                AppLogger.logWarning(serviceName, " onAction  json parse error ", e);
                                resolver.onError(20104, "json parse error", "JSON解析错误");
                            }
                        } else {
                            // Transport codes are mapped as follows: 2 (no network) gives 20101, 7
                            // (timeout) gives 20102, 12 (JSON error) gives 20104, and anything
                            // else gives 20103.
                            switch (response.getErrorCode()) {
                                case 2: // 网络不可用
                                    AppLogger.logInfo(serviceName, " onAction  failed connected to internet 无网络");
                                    resolver.onError(20101, "failed connected to internet", "无网络");
                                    break;
                                case 7:      // 网络连接超时
                                    AppLogger.logInfo(serviceName, " onAction  timeout 请求超时");
                                    resolver.onError(20102, "timeout", "请求超时");
                                    break;
                                case 12:  // json 解析错误
                                    AppLogger.logInfo(serviceName, " onAction  json parse error JSON解析错误");
                                    resolver.onError(20104, "json parse error", "JSON解析错误");
                                    break;
                                default:          // 其他错误
                                    AppLogger.logInfo(serviceName, " onAction  other error 其他错误");
                                    resolver.onError(20103, "other error", "其他错误");
                                    break;
                            }
                        }

                    }
                }, new RequestListener() {

                });
            } else {
                HttpRequestCall httpCall = RequestBuilderFactory.create(httpClientName);
                HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
                builder.url(url);
                if (jsonBody) {
                    // With no "params" object, the body is an empty JSON object rather than
                    // nothing.
                    builder.jsonBody(paramData == null ? "{}" : paramData.toString());
                } else {
                    builder.addParams(requestParams);
                }

                // The response handling matches the GET branch exactly; a change to the error
                // mapping must be made in both places.
                httpCall.post(builder.build(), policyConfig, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        if (response.isSuccess()) {
                            try {
                                Object json = new JSONTokener(response.getBody()).nextValue();
                                resolver.onResult(json);
                            } catch (Exception e) {
                                AppLogger.logWarning(serviceName, " onAction  json parse error ", e);
                                resolver.onError(20104, "json parse error", "JSON解析错误");
                            }
                        } else {
                            switch (response.getErrorCode()) {
                                case 2: // 网络不可用
                                    AppLogger.logInfo(serviceName, " onAction  failed connected to internet 无网络");
                                    resolver.onError(20101, "failed connected to internet", "无网络");
                                    break;
                                case 7:      // 网络连接超时
                                    AppLogger.logInfo(serviceName, " onAction  timeout 请求超时");
                                    resolver.onError(20102, "timeout", "请求超时");
                                    break;
                                case 12:  // json 解析错误
                                    AppLogger.logInfo(serviceName, " onAction  json parse error JSON解析错误");
                                    resolver.onError(20104, "json parse error", "JSON解析错误");
                                    break;
                                default:          // 其他错误
                                    AppLogger.logInfo(serviceName, " onAction  other error 其他错误");
                                    resolver.onError(20103, "other error", "其他错误");
                                    break;
                            }
                        }

                    }
                }, new RequestListener() {

                });
            }

        } catch (Exception e) {
            // Catches failures while the request is being built, not failures in the asynchronous
            // response, which the callbacks report themselves.
            e.printStackTrace();
            resolver.onError(20103, "other error", "其他错误");
        }
    }

    /**
     * 添加缓存黑名单
     */
    public final void addCacheBlackKeys(JSONArray cacheBlackKeys, CachePolicyConfig policyConfig) {
        // A null array adds nothing; each element is added as its string form.
        if (cacheBlackKeys != null) {
            for (int i = 0; i < cacheBlackKeys.length(); i++) {
                policyConfig.getKeys().add(cacheBlackKeys.optString(i));
            }
        }
    }

    public final HashMap<String, String> parseParams(JSONObject paramData) {
        // A missing "params" object gives an empty map, so the request carries no parameters.
        if (paramData == null) {
            return new HashMap<String, String>();
        }
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Serializes the JSONObject to text and lets Gson read it back as a String-to-String
        // HashMap.
        return (HashMap) NBSGsonInstrumentation.fromJson(new Gson(), !(paramData instanceof JSONObject) ? paramData.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) paramData), type);
    }
}
