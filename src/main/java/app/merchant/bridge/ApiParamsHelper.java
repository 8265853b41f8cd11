/*
 * Builds the parameter maps sent with merchant API calls and unwraps their encrypted, signed
 * replies. Public fields such as app id, version, network type, device fingerprint, request id and
 * package name go in the clear. Private fields get a secret, the timestamp and the user id added,
 * are turned into JSON with Gson, and are encrypted by SecretUtil into a single "tok" value.
 * Replies go the other way: the encrypted result is decrypted, its reqid followed by ts is checked
 * against its secret with verifySign, and only a verified payload reaches the caller. The reqid
 * and the secret are both derived from the ts argument, so one request must use one ts value
 * throughout.
 */
package app.merchant.bridge;

import android.app.Application;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wellatro.framework.mobile.xdiamond.SecretUtil;
import com.wellatro.utils.LogUtil;
import com.wellatro.utils.ToastUtil;
import com.wellatro.yac.ftdevicefinger.core.FtDeviceFingerKt;

import java.lang.reflect.Type;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.AppHolder;
import timber.log.Timber;

public final class ApiParamsHelper {
   /**
    * Companion holds all the helpers and has no fields, so the single shared instance in companion
    * carries no state between calls.
    */
   @NBSInstrumented
    public static final class Companion {
        /**
         * 获取设备指纹，获取不到时返回空字符串
         */
        public final String getDeviceFinger2() {
            // Any exception from the fingerprint manager is swallowed, and a null fingerprint
            // falls through to the empty string, so callers always receive a non-null value.
            try {
                final String deviceFinger = FtDeviceFingerKt.getFtDeviceFingerManager().getDeviceFinger();

                if (deviceFinger != null) {
                    return deviceFinger;
                }
            } catch (final Exception e) {

            }

            return "";
        }

        /**
         * 构建公共参数，私有参数加签后加密放入 tok
         */
        public final HashMap<String,Object> buildSignedParams(HashMap<String,Object> paramsMap,long ts){
            // Builds the public fields one by one, then adds tok at the end; the rest of this map
            // matches what buildPublicParams returns.
            NetworkUtil.NetworkHelper helper= NetworkUtil.NetworkHelper;
            Application application= AppHolder.application;
            String networkType=helper.getNetworkTypeName(application);
            HashMap<String,Object> publicParams=new HashMap<>();
            publicParams.put("appid","merchant-c");
            publicParams.put("cv", ZhiyueApplication.getInstance().getAppContext().getAppInfo().getVersionName());
            publicParams.put("version","000200");
            publicParams.put("distribution","official");
            publicParams.put("net",networkType);
            publicParams.put("platform","1");
            publicParams.put("device_finger",getDeviceFinger2());
            // With fingerprint "abc" and ts 42, reqid is "merchant-c_abc_42".
            publicParams.put("reqid",buildRequestId(ts));
            publicParams.put("pkg",ZhiyueApplication.getInstance().getPackageName());

            // This mutates the caller's map, and any existing secret, ts or user_id entries are
            // overwritten. The secret is computed from a reqid rebuilt from the same ts, so it
            // matches the public reqid as long as the fingerprint does not change between the two
            // calls.
            paramsMap.put("secret",signRequest(buildRequestId(ts),ts));
            paramsMap.put("ts", String.valueOf(ts));
            paramsMap.put("user_id",ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
            // The whole private map, including the three added keys, is serialized and then
            // encrypted, so none of the private values appear in the clear map.
            String s = NBSGsonInstrumentation.toJson(new Gson(), paramsMap);
            LogUtil.show("请求参数："+s);

            String tok = SecretUtil.INSTANCE.rsaEncrypt(s);

            publicParams.put("tok",tok);

            return publicParams;
        }

        /**
         * Does the private half of buildSignedParams for String-valued maps and returns a new map
         * whose only entry is tok. Pairing it with buildPublicParams called with the same ts keeps
         * the clear reqid consistent with the one inside the signature. The caller's map is
         * mutated in the same way as in buildSignedParams.
         */
        public final HashMap<String, String> buildSignedStringParams(HashMap<String,String> paramsMap,long ts) {
            paramsMap.put("secret", signRequest(buildRequestId(ts), ts));
            paramsMap.put("ts", String.valueOf(ts));
            paramsMap.put("user_id", ZhiyueApplication.getInstance().getZhiyueModel().getUserId());

            Timber.tag("HttpParamsUtils").v("request private params: ");
            String json = NBSGsonInstrumentation.toJson(new Gson(), paramsMap);
            return MapsKt.hashMapOf(new Pair<>("tok", SecretUtil.INSTANCE.rsaEncrypt(json)));
        }

        /**
         * 构建公共参数
         */
        public final HashMap<String,String> buildPublicParams(long ts){
            // Returns the clear fields without tok, so a caller sends this map together with the
            // map from buildSignedStringParams.
            NetworkUtil.NetworkHelper helper= NetworkUtil.NetworkHelper;
            Application application= AppHolder.application;
            String networkType=helper.getNetworkTypeName(application);
            HashMap<String,String> publicParams=new HashMap<>();
            publicParams.put("appid","merchant-c");
            publicParams.put("cv", ZhiyueApplication.getInstance().getAppContext().getAppInfo().getVersionName());
            publicParams.put("version","000200");
            publicParams.put("distribution","official");
            publicParams.put("net",networkType);
            publicParams.put("platform","1");
            publicParams.put("device_finger",getDeviceFinger2());
            publicParams.put("reqid",buildRequestId(ts));
            publicParams.put("pkg",ZhiyueApplication.getInstance().getPackageName());
            Timber.tag("HttpParamsUtils").v("request public params: ");
            return  publicParams;
        }

        /**
         * The format is appid, fingerprint and ts joined by underscores. An empty fingerprint
         * gives "merchant-c__42" for ts 42.
         */
        public final String buildRequestId(long ts) {
            StringBuilder sb = new StringBuilder();
            sb.append("merchant-c");
            sb.append("_");
            sb.append(getDeviceFinger2());
            sb.append("_");
            sb.append(ts);
            return sb.toString();
        }

        /**
         * The signed text is a plain concatenation with no separator. For reqid
         * "merchant-c_abc_42" and ts 42 it is "merchant-c_abc_4242", and the reply checks below
         * rebuild the same text the same way.
         */
        public final String signRequest(String reqid, long ts) {
            StringBuilder sb = new StringBuilder();
            sb.append(reqid);
            sb.append(ts);
            return SecretUtil.INSTANCE.sign(sb.toString());
        }

        public final HashMap<String, Object> parseResponse(String data) throws JSONException {
            // The input must contain a top-level "data" object, or getJSONObject throws
            // JSONException. The returned map keeps only "data" and drops every other top-level
            // key.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonObject1 = new JSONObject();
            Gson gson = new Gson();
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            String encodedResult = dataJsonObject.optString("result");
            // A missing or empty result leaves data unchanged.
            if (!TextUtils.isEmpty((CharSequence)encodedResult)) {
                // If decryption yields null, the encrypted string stays in data.result.
                String resultJson = SecretUtil.INSTANCE.rsaDecrypt(encodedResult);
                LogUtil.show("返回参数：" + resultJson);
                if (resultJson != null) {
                    JSONObject resultJsonObj = new JSONObject(resultJson);
                    String reqsb = resultJsonObj.optString("reqid");
                    String resultsb = resultJsonObj.optString("ts");
                    String signSource = reqsb + resultsb;
                    String secretNet = resultJsonObj.optString("secret");
                    // On success, data.result is replaced by the decrypted payload's data. On
                    // failure, a toast is shown and the encrypted string is kept. putOpt does
                    // nothing when the payload has no data, so the ciphertext also stays in that
                    // case.
                    if (SecretUtil.INSTANCE.verifySign(signSource, secretNet)) {
                        LogUtil.show(("===============验签成功=================="));
                        dataJsonObject.putOpt("result", resultJsonObj.opt("data"));
                    } else {
                        ToastUtil.showToast(AppHolder.application,("验签失败"));
                    }
                }
            }

            jsonObject1.putOpt("data", dataJsonObject);
            String returnJsonObject1 = NBSJSONObjectInstrumentation.toString(jsonObject1);
            // Gson parses into HashMap<String,Object>, so nested objects come back as maps and
            // JSON numbers come back as Double.
            Type type = new HashMapTypeToken().getType();
            Object parsed = NBSGsonInstrumentation.fromJson(gson, returnJsonObject1,type);
            return (HashMap<String, Object>)parsed;
        }

        private static final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
        }

        /**
         * Binding data to Object makes Gson produce a generic tree of maps and lists, which
         * decodeResponse then converts into the requested type.
         */
        private static final class ResponseTypeToken extends TypeToken<SignedEnvelope<Object>> {
        }



        /**
         * Copies code, body and message into a new response. The result is set only when
         * decryption, parsing and signature verification all succeed. Any exception, including a
         * result that is not a String, is caught, and the response is returned without a result.
         */
        public final <T> ApiResponse<T> decodeResponse(ApiResponse<Object> res, Type type) {
            Object rawResult = res.getResult();
            ApiResponse<T> response = new ApiResponse();
            response.setCode(res.getCode());
            response.setBody(res.getBody());
            response.setErrorMessage(res.getMessage());
            if(rawResult!= null){
                try {
                    String result=((String) rawResult);
                    SecretUtil util=SecretUtil.INSTANCE;
                    String resultJson=util.rsaDecrypt(result);
                    Timber.tag("HttpParamsUtils").v("response result: "+resultJson);
                    Gson gson=new Gson();
                    SignedEnvelope<T> envelope= NBSGsonInstrumentation.fromJson(gson, resultJson,(new ResponseTypeToken()).getType());
                    // ts is a long, so it joins as decimal digits, the same text that
                    // signRequest's append(ts) produced.
                    String signSource=envelope.getReqId()+envelope.getTs();
                    String secretNet=envelope.getSecret();
                    if (SecretUtil.INSTANCE.verifySign(signSource,secretNet))
                    {
                        Timber.tag("HttpParamsUtils").v("verify success");
                        gson = new Gson();
                        T data= (T) envelope.getData();
                        // Serializing the generic data tree back to JSON and parsing it with the
                        // given type converts it into the requested class.
                        String dataJson= NBSGsonInstrumentation.toJson(gson, data);
                        gson= new Gson();
                        T result1= (T) NBSGsonInstrumentation.fromJson(gson, dataJson, type);
                        response.setResult(result1);
                        return response;
                    }

                    Timber.tag("HttpParamsUtils").v("verify failure");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return response;

        }

    }

    /**
     * The one shared Companion instance through which callers reach the helpers.
     */
    public static final Companion companion = new Companion();
}
