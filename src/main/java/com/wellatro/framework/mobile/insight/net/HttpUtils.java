/*
 * Sends the SDK's HTTPS GET and POST requests and turns their JSON replies into a return value and
 * a ReqCallBack call. Each request builds a request id from XInsight's app id, device fingerprint
 * and clock, then either signs the parameters and RSA-encrypts them through
 * XInsight.mXDiamondProvide into one tok value, or sends them plain, as the config's isEncryption
 * flag says. getURL and getRqstUrl assemble the address, and the reply is parsed for code, reason
 * and result, with result decrypted by DecryptParameters under the same flag. XInsight.init has to
 * store the config and provider first, because these methods read those static fields.
 */
package com.wellatro.framework.mobile.insight.net;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wellatro.framework.mobile.insight.config.ServerUrlConfig;
import com.wellatro.framework.mobile.insight.config.XinsightErrCode;
import com.wellatro.framework.mobile.insight.manage.XInsight;
import com.wellatro.framework.mobile.insight.uitls.CommonUtils;
import com.wellatro.framework.mobile.insight.uitls.InsightUtlis;
import com.wellatro.framework.mobile.insight.uitls.YdLog;

import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

@NBSInstrumented
public class HttpUtils {
    /**
     * Receives the outcome of one request on the thread that made it: onSucceed gets the result
     * string of a reply whose business code is 0, and onFail gets a XinsightErrCode code and a
     * message.
     */
    public interface ReqCallBack {
        void onSucceed(String result);

        void onFail(int errCode, String msg);
    }

    /**
     * Get方式请求入口
     *
     * @param url
     * @param params
     * @param mRequestPropertyMaps
     * @param mReqCallBack
     */
    public static String getRequestbyHttp(String url, Map<String, Object> params, Map<String, String> mRequestPropertyMaps, ReqCallBack mReqCallBack) {
        // Blocks the calling thread for the whole exchange and returns the result string only for
        // an HTTP 200 reply with business code 0. Every other outcome calls onFail, when a
        // callback is given, and returns null. On Android's main thread the network call throws,
        // and that ends here as HTTP_EXCEPTION_ERR.
        HttpsURLConnection connection = null;
        try {
            // The request id is the app id, device fingerprint and current milliseconds joined by
            // underscores, so appID "a1", fingerprint "f9" and time 1000 give "a1_f9_1000". If
            // init has not set the config yet, this line throws and the error is reported as
            // HTTP_EXCEPTION_ERR.
            String reqid = XInsight.appID + "_" + XInsight.mXInsightConfig.getDevice_finger() + "_" + System.currentTimeMillis();
            //加密时 secret = sign(reqid+ts)
            String path;
            //统一加解密处理
            if (XInsight.mXInsightConfig.isEncryption()) {
                // The caller's params map gains secret and ts and is sealed into tok, so the query
                // string holds only base params, reqid and tok. If encryption fails the path is
                // null, new URL below throws, and the catch reports HTTP_EXCEPTION_ERR.
                path = encrypParameters(url, reqid, params);
            } else {
                // Without encryption, the params, plus the base params added by InsightUtlis and
                // the reqid, go straight into the query string as plain text.
                params = InsightUtlis.setBaseParams(params);
                params.put("reqid", reqid);
                path = getRqstUrl(getURL(url), params);//url后面的请求拼接后的最终结果
            }

            YdLog.errMsgHint("path==========" + path);

            URL mURL = new URL(path);
            // The cast needs an https address; a plain http URL makes it throw, and the catch
            // below handles that.
            connection = (HttpsURLConnection) NBSInstrumentation.openConnection(mURL.openConnection());
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            // Connect and read each time out after 20000 ms, so a silent server fails after about
            // 20 s in either phase.
            connection.setConnectTimeout(20000);
            // read timeout
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Custom headers are applied after Content-Type, so an entry with that key replaces
            // the default value.
            if (mRequestPropertyMaps != null) {
                for (String key : mRequestPropertyMaps.keySet()) {
                    connection.setRequestProperty(key, mRequestPropertyMaps.get(key));
                }
            }

            connection.connect();

            // Only status 200 has its body read; any other status, such as 404, goes to
            // HTTP_REQUEST_ERR with the status in the message.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                String outputString = CommonUtils.readStream(connection.getInputStream());
                if (!TextUtils.isEmpty(outputString)) {
                    YdLog.errMsgHint(outputString);
                    BaseRsp mBaseRsp = new BaseRsp();
                    JSONObject jsonObject = new JSONObject(outputString);
                    if (jsonObject.has("code")) {
                        mBaseRsp.code = jsonObject.optInt("code");
                    }
                    if (jsonObject.has("reason")) {
                        mBaseRsp.reason = jsonObject.optString("reason");
                    }
                    if (jsonObject.has("result")) {
                        // Decryption follows the same isEncryption flag as the request. A decryption
                        // error is reported as HTTP_EXCEPTION_ERR; a decrypted response without data
                        // leaves result null.
                        if (XInsight.mXInsightConfig.isEncryption()) {
                            //需要解密
                            mBaseRsp.result = DecryptParameters(jsonObject.optString("result"));
                        } else {
                            //无需解密
                            mBaseRsp.result = jsonObject.optString("result");
                        }

                    }
                    // For example, {"code":0,"result":"abc"} with encryption off calls
                    // onSucceed("abc") and returns "abc". {"code":7,"reason":"x"} calls onFail
                    // with HTTP_BUSINESS_RESPONSE_ERR and a message built from 7 and "x", then
                    // falls through to return null.
                    if (mBaseRsp.code.intValue() == 0) {
                        //业务码为0表示成功，返回结果信息
                        if (mReqCallBack != null) {
                            mReqCallBack.onSucceed(mBaseRsp.result);
                        }
                        YdLog.errMsgHint("result==========" + mBaseRsp.result);
                        return mBaseRsp.result;
                    } else {
                        if (mReqCallBack != null) {
                            mReqCallBack.onFail(XinsightErrCode.HTTP_BUSINESS_RESPONSE_ERR.getCode(), "business code:" + InsightUtlis.isVerifyErrCode(mBaseRsp.code) + "   reason:" + InsightUtlis.isEmpty(mBaseRsp.reason));
                        }
                    }
                } else {
                    // A 200 reply with an empty body is reported as a data error, not as a
                    // business failure.
                    if (mReqCallBack != null) {
                        mReqCallBack.onFail(XinsightErrCode.HTTP_RESPONSE_DATA_ERR.getCode(), XinsightErrCode.HTTP_RESPONSE_DATA_ERR.getErrMsg());
                    }
                }
            } else {
                if (mReqCallBack != null) {
                    //网络错误
                    YdLog.errMsgHint("网络请求异常" + " code:" + connection.getResponseCode());

                    mReqCallBack.onFail(XinsightErrCode.HTTP_REQUEST_ERR.getCode(), "网络请求异常" + "Response Code:" + connection.getResponseCode());
                }
            }

        } catch (Throwable mThrowable) {
            // Catches any Throwable from building, sending, parsing or decrypting, including one
            // thrown by the callback itself, so if onSucceed throws, onFail is called after it.
            if (mReqCallBack != null) {
                //网络错误
                mReqCallBack.onFail(XinsightErrCode.HTTP_EXCEPTION_ERR.getCode(), XinsightErrCode.HTTP_EXCEPTION_ERR.getErrMsg());
            }
            YdLog.printStackTrace(mThrowable);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }


    /**
     * Post方式请求入口
     *
     * @param url
     * @param params
     * @param headers
     * @param mReqCallBack
     */
    public static String postRequestbyHttp(String url, Map<String, String> params, Map<String, String> headers, ReqCallBack mReqCallBack) {
        // Uses the same blocking pattern and outcome handling as the GET method, with two
        // differences: the query string always carries only base params and reqid, and params
        // travel in a JSON body.
        HttpsURLConnection connection = null;
        String output = "";
        try {
            String reqid = XInsight.appID + "_" + XInsight.mXInsightConfig.getDevice_finger() + "_" + System.currentTimeMillis();
            Map<String, Object> requestMap = new HashMap<>();
            requestMap = InsightUtlis.setBaseParams(requestMap);
            requestMap.put("reqid", reqid);
            // A null or empty params map leaves output as "", so no body is written and only the
            // query string is sent.
            if (params != null && !params.isEmpty()) {
                // The encrypted body is {"tok": ...} and the caller's params map gains secret and
                // ts; an encryption failure throws and ends as HTTP_EXCEPTION_ERR. In plain mode
                // the params map itself is sent as a JSON object.
                if (XInsight.mXInsightConfig.isEncryption()) {
                    //数据需要加密
                    String path = encrypParametersByPost(reqid, params);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tok", path);
                    output = NBSJSONObjectInstrumentation.toString(jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject(params);
                    output = NBSJSONObjectInstrumentation.toString(jsonObject);
                }
            }
            String path = getRqstUrl(getURL(url), requestMap);//url后面的请求拼接后的最终结果

            YdLog.errMsgHint("path==========" + path);

            URL mURL = new URL(path);
            connection = (HttpsURLConnection) NBSInstrumentation.openConnection(mURL.openConnection());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/json");

            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }

            connection.connect();

            // The body is written after connect and before getResponseCode, which is the call that
            // completes the exchange and reads the status.
            if (!TextUtils.isEmpty(output)) {
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                out.print(output);
                out.flush();
            }

            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {

                String outputString = CommonUtils.readStream(connection.getInputStream());
                if (!TextUtils.isEmpty(outputString)) {
                    YdLog.errMsgHint(outputString);
                    BaseRsp mBaseRsp = new BaseRsp();
                    JSONObject jsonObject = new JSONObject(outputString);
                    if (jsonObject.has("code")) {
                        mBaseRsp.code = jsonObject.optInt("code");
                    }

                    if (jsonObject.has("reason")) {
                        mBaseRsp.reason = jsonObject.optString("reason");
                    }

                    if (jsonObject.has("result")) {
                        if (XInsight.mXInsightConfig.isEncryption()) {
                            //需要解密
                            mBaseRsp.result = DecryptParameters(jsonObject.optString("result"));
                        } else {
                            //无需解密
                            mBaseRsp.result = jsonObject.optString("result");
                        }
                    }
                    // A reply with no code member, or with a null code, counts as a business
                    // failure here.
                    if (mBaseRsp.code != null && mBaseRsp.code.intValue() == 0) {
                        //业务码为0表示成功，返回结果信息
                        if (mReqCallBack != null) {
                            mReqCallBack.onSucceed(mBaseRsp.result);
                        }
                        YdLog.errMsgHint("result==========" + mBaseRsp.result);
                        return mBaseRsp.result;
                    } else {
                        if (mReqCallBack != null) {
                            mReqCallBack.onFail(XinsightErrCode.HTTP_BUSINESS_RESPONSE_ERR.getCode(), "business code:" + InsightUtlis.isVerifyErrCode(mBaseRsp.code) + "   reason:" + InsightUtlis.isEmpty(mBaseRsp.reason));
                        }
                    }
                } else {
                    if (mReqCallBack != null) {
                        mReqCallBack.onFail(XinsightErrCode.HTTP_RESPONSE_DATA_ERR.getCode(), XinsightErrCode.HTTP_RESPONSE_DATA_ERR.getErrMsg());
                    }
                }

            } else {
                if (mReqCallBack != null) {
                    //网络错误
                    mReqCallBack.onFail(XinsightErrCode.HTTP_REQUEST_ERR.getCode(), "网络请求异常" + "Response Code:" + connection.getResponseCode());
                }
            }

        } catch (Throwable mThrowable) {
            if (mReqCallBack != null) {
                //网络错误
                mReqCallBack.onFail(XinsightErrCode.HTTP_EXCEPTION_ERR.getCode(), XinsightErrCode.HTTP_EXCEPTION_ERR.getErrMsg());
            }
            YdLog.printStackTrace(mThrowable);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * 解密请求响应数据
     *
     * @param parameters
     * @return
     */
    public static String DecryptParameters(String parameters) {
        //参数不能为空
        if (TextUtils.isEmpty(parameters)) {
            // Empty or null input returns null without calling the provider, and the request
            // methods then pass that null along as the result.
            YdLog.errMsgHint("网络解密参数错误...");
            return null;
        }
        try {
            // The provider's plaintext must be a JSON object, and only its data member is
            // returned: {"data":"x"} gives "x", while {"other":1} logs and returns null. Any
            // exception, such as non-JSON plaintext, is rethrown as RuntimeException, so the
            // request methods report HTTP_EXCEPTION_ERR.
            JSONObject json = new JSONObject(XInsight.mXDiamondProvide.rsaDecrypt(parameters));
            if (json.has("data")) {
                return json.optString("data");
            } else {
                YdLog.errMsgHint("网络响应参数解密失败");
            }
        } catch (Exception e) {
            YdLog.errMsgHint("网络响应参数解密失败");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * 加密请求参数
     *
     * @param realurl
     * @param reqid
     * @return
     */
    public static String encrypParameters(String realurl, String reqid, Map<String, Object> restMap) {
        // Returns a full GET URL, or null when url is empty, params is null or any step fails;
        // failures here are only logged, not rethrown.
        if (TextUtils.isEmpty(realurl) || restMap == null) {
            YdLog.errMsgHint("请传入合法网络请求参数");
            return null;
        }
        try {
            // ts is read from the clock again here, so it can differ from the time inside reqid.
            long ts = System.currentTimeMillis();
            // Signs reqid and ts joined together, so reqid "a1_f9_1000" with ts 1003 signs
            // "a1_f9_10001003". secret and ts are then put into the caller's own map.
            String sign = XInsight.mXDiamondProvide.sign(reqid + ts);
            restMap.put("secret", sign);
            restMap.put("ts", String.valueOf(ts));
            JSONObject jsonObject = new JSONObject(restMap);
            String outputString = NBSJSONObjectInstrumentation.toString(jsonObject);
            // The whole map, including secret and ts, is serialised to JSON and encrypted into the
            // single tok value.
            String tok = XInsight.mXDiamondProvide.rsaEncrypt(outputString);
            Map<String, Object> requestMap = new HashMap<>();
            //请求上传所需基本信息
            requestMap = InsightUtlis.setBaseParams(requestMap);
            requestMap.put("reqid", reqid);
            requestMap.put("tok", tok);
            String path = getRqstUrl(getURL(realurl), requestMap);//url后面的请求拼接后的最终结果
            return path;
        } catch (Exception e) {
            YdLog.errMsgHint("网络请求参数加密失败");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密post请求参数
     *
     * @param reqid
     * @return
     */
    public static String encrypParametersByPost(String reqid, Map<String, String> restMap) {
        // Returns only the encrypted tok, not a URL. It returns null when reqid is empty or params
        // is null, and any failure during signing or encryption is rethrown as RuntimeException.
        if (TextUtils.isEmpty(reqid) || restMap == null) {
            YdLog.errMsgHint("请传入合法网络请求参数");
            return null;
        }
        String tok = null;
        try {
            long ts = System.currentTimeMillis();
            String sign = XInsight.mXDiamondProvide.sign(reqid + ts);
            restMap.put("secret", sign);
            restMap.put("ts", String.valueOf(ts));
            JSONObject jsonObject = new JSONObject(restMap);
            String outputString = NBSJSONObjectInstrumentation.toString(jsonObject);
            tok = XInsight.mXDiamondProvide.rsaEncrypt(outputString);
        } catch (Exception e) {
            YdLog.errMsgHint("网络请求参数加密失败");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return tok;
    }

    /**
     * 组合成完整请求url
     *
     * @param inputmap 请求参数
     */
    public static String getRqstUrl(String path, Map<String, Object> inputmap) {
        // Appends each entry whose key and value are both non-null, the first after ? and the rest
        // after &, with values in their string form. For example, "/x" with {a=1, b=null, c=2}
        // gives "/x?a=1&c=2", in the map's iteration order.
        StringBuilder urlString = new StringBuilder(path);
        boolean first = true;
        for (String key : inputmap.keySet()) {
            if (key != null) {
                if (inputmap.get(key) != null) {
                    if (first) {
                        // First param should be led with ?
                        first = false;
                        urlString.append("?");
                    } else {
                        // start with & if not the first param
                        urlString.append("&");
                    }
                    urlString.append(key).append("=").append(inputmap.get(key));
                }

            }
        }
        return urlString.toString();
    }

    /**
     * Builds the base address from the config's ServerUrlConfig followed by key. Any Throwable,
     * such as a missing config, is logged, and the fixed fallback address is returned as written,
     * without key.
     */
    public static String getURL(String key) {
        String url = null;
        try {
            url = ServerUrlConfig.getServerUrl(XInsight.mXInsightConfig.getServerUrlConfig()) + key;
        } catch (Throwable t) {
            YdLog.printStackTrace(t);
            url = "https://api.insight.example";
        }
        return url;
    }

}
