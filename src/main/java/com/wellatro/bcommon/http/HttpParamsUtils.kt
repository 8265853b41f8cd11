/*
 * Assembles request parameters for the HTTP layer and unwraps responses. getPublicParamsMap builds
 * the shared fields (app id, versions, network, device finger, request id), either locally for the
 * merchant-b client or from an applet call for other clients. The getPrivateParamsMap overloads
 * add the user id. When RunConfig reports a remote server, the timestamped ones also add a
 * signature over request id plus timestamp and RSA-encrypt the whole payload into a single entry.
 * rsaDecryptResult reverses this on responses, verifying the returned signature before converting
 * data to the requested type. Passing the same timestamp to the public and private builders yields
 * the same request id in both.
 */
package com.wellatro.bcommon.http

import app.router.zap.AppletCommand
import app.core.common.client.AppTypeResolver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wellatro.bcommon.app.YdBaseApplication
import com.wellatro.bcommon.constant.RunConfig
import com.wellatro.bcommon.sdk.BCommonManager
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.bcommon.utils.NetWorkUtils
import com.wellatro.framework.mobile.xdiamond.SecretUtil
import com.wellatro.yac.ftdevicefinger.core.getFtDeviceFingerManager
import timber.log.Timber
import org.json.JSONObject
import okhttp3.RequestBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.reflect.Type

/**
 * 公共参数和私有参数生成
 * 动态公共参数组装
 */
class HttpParamsUtils {

    companion object {
        /**
         * One Gson instance is created lazily on first use and shared by every logging and
         * conversion call in the companion.
         */
        private val gson: Gson by lazy {
            Gson()
        }

        /**
         * 设备指纹
         */
        fun getDeviceFinger(): String {
            // Returns empty text instead of null when no fingerprint is available, so callers
            // always get a non-null String.
            return getFtDeviceFingerManager().getDeviceFinger() ?: ""
        }

        /**
         * 请求ID
         */
        fun getRequestId(timeStamp: Long): String {
            // Joins service name, device finger and timestamp with underscores; for example
            // service "svc", finger "abc" and timestamp 1000 give "svc_abc_1000".
            return BCommonManager.getServiceName() + "_" + getDeviceFinger() + "_" + timeStamp
        }

        /**
         * 签名
         */
        private fun getSignString(reqid: String, timeStamp: Long): String {
            // Signs the request id with the timestamp appended, so both are covered;
            // rsaDecryptResult checks responses with the same reqid-plus-ts concatenation.
            val str = reqid + timeStamp
            return SecretUtil.INSTANCE.sign(str).toString()
        }

        /**
         * 根据是否请求远端服务来整理私有参数
         */
        fun getPrivateParamsMap(
            paramsMap: HashMap<String, String>,
            timeStamp: Long
        ): HashMap<String, String> {
            // The caller's map is mutated in both branches; in local mode that same instance is
            // returned.
            var params: HashMap<String, String> = paramsMap
            // Remote mode: sign, add the timestamp and user id, then replace the result with a new
            // map holding the RSA-encrypted JSON of all those entries.
            if (RunConfig.getRemoteServer()) {
                val reqid = getRequestId(timeStamp)
                paramsMap["secret"] = getSignString(reqid, timeStamp)
                paramsMap[""] = timeStamp.toString()
                // User id is added only when one is present; a null uid leaves the map without it.
                BCommonManager.getUid()?.let {
                    paramsMap["user_id"] = it
                }
                Timber.tag("merchant-b-http")
                    .v("request private params: ${gson.toJson(paramsMap)}")

                // The returned map is new and has one entry, while the caller's map still holds
                // the unencrypted entries added above.
                params = hashMapOf("" to SecretUtil.INSTANCE.rsaEncrypt(gson.toJson(paramsMap)))
            } else {
                BCommonManager.getUid()?.let {
                    paramsMap["user_id"] = it
                }
                Timber.tag("merchant-b-http")
                    .v("request private params: ${gson.toJson(paramsMap)}")
            }
            return params
        }

        /**
         * Overload without a timestamp: it never signs or encrypts, whatever RunConfig says; it
         * only adds the user id and returns the same map instance.
         */
        fun getPrivateParamsMap(paramsMap: HashMap<String, String>): HashMap<String, String> {
            var params: HashMap<String, String> = paramsMap
            BCommonManager.getUid()?.let {
                paramsMap["user_id"] = it
            }
            Timber.tag("merchant-b-http")
                .v("request private params: ${gson.toJson(paramsMap)}")
            return params
        }

        /**
         * 根据是否请求远端服务来整理公共参数
         */
        fun getPublicParamsMap(timeStamp: Long): HashMap<String, String> {
            // Declared var because either branch below replaces it, including from inside the
            // applet callback.
            var paramsMap = HashMap<String, String>()
            val packageName = YdBaseApplication.context.packageName
            // The host package name decides the client type, which selects local values versus
            // values supplied by the client info service.
            val clientType = AppTypeResolver.resolve(packageName)
            if (clientType == ClientType.MERCHANT_B) {
                // Merchant-b client: fixed app id, distribution and platform values, with version
                // taken from the channel code and the network type probed at call time.
                paramsMap = hashMapOf(
                    "appid" to "merchant-b",//项目名称
                    "" to "1.0",//api版本号
                    "version" to RunConfig.getChannelCode(),//app版本号
                    "distribution" to "official",//渠道
                    "net" to NetWorkUtils.getNetWorkType(YdBaseApplication.context),//网络类型
                    "platform" to "1",//平台
                    "device_finger" to getDeviceFinger(),//设备指纹
                    "reqid" to getRequestId(timeStamp)
                )
            } else {
                // Other clients ask the cClientInfoService applet for getRequestPublicParameters.
                // The callback overwrites paramsMap with the response's fields plus a pkg entry,
                // while device finger and request id are still computed locally. Missing response
                // fields become empty strings through optString.
                AppletCommand("cClientInfoService").apply {
                    method = "getRequestPublicParameters"
                    callback = {
                        val response = it.result as JSONObject
                        paramsMap = hashMapOf(
                            "appid" to response.optString("appid"),
                            "" to response.optString(""),
                            "version" to response.optString("version"),
                            "distribution" to response.optString("distribution"),
                            "net" to response.optString("net"),
                            "platform" to response.optString("platform"),
                            "device_finger" to getDeviceFinger(),//设备指纹
                            "reqid" to getRequestId(timeStamp),
                            "pkg" to response.optString("pkg")
                        )
                    }
                }.execute()
            }

            Timber.tag("merchant-b-http")
                .v("request public params: ${gson.toJson(paramsMap)}")
            return paramsMap
        }

        /**
         * 获取解密数据
         */
        fun <T> rsaDecryptResult(res: HttpResult<Any>, type: Type): HttpResult<T> {
            // Copies code, reason and status first so they survive even when the body is null or
            // decoding fails.
            val result = res.result
            val _result = HttpResult<T>()
            _result.code = res.code
            _result.reason = res.reason
            _result.status = res.status
            try {
                // A null result is passed through without decoding, leaving the new result's body
                // unset.
                if (result != null) {
                    if (RunConfig.getRemoteServer()) {
                        // Remote mode expects the result to be an encrypted String; any other type
                        // throws ClassCastException, which the catch below turns into a failed
                        // result.
                        val rp = SecretUtil.INSTANCE.rsaDecrypt(result as String)
                        Timber.tag("merchant-b-http").v("response result: $rp")
                        val decryptResTypeToken =
                            object : TypeToken<HttpDecryptResult<T>>() {}.type
                        val decryptMap =
                            gson.fromJson<HttpDecryptResult<T>>(rp, decryptResTypeToken)
                        // The decrypted response carries its own reqid, ts and secret; the
                        // signature is checked over reqid concatenated with ts, mirroring
                        // getSignString.
                        val verifySign = SecretUtil.INSTANCE.verifySign(
                            decryptMap.reqid + decryptMap.ts,
                            decryptMap.secret
                        )
                        if (verifySign) {
                            Timber.tag("merchant-b-http").v("verify success")
                            // T is erased here, so Gson has parsed data into generic structures;
                            // serializing it back and parsing with the caller's Type yields the
                            // concrete class.
                            _result.result =
                                gson.fromJson(gson.toJson(decryptMap.data), type)
                        } else {
                            Timber.tag("merchant-b-http").v("verify failure")
                            // Failed verification uses the same -100/failed shape as exceptions
                            // and network errors, and no data is set.
                            _result.code = -100
                            _result.reason = "verify failure"
                            _result.status = "failed"
                        }
                    } else {
                        Timber.tag("merchant-b-http")
                            .v("response result: ${gson.toJson(result)}")
                        // Local mode: the result was already parsed into generic structures, so
                        // the same JSON round trip converts it to the requested type.
                        _result.result =
                            gson.fromJson(gson.toJson(result), type)
                    }
                }
            } catch (ex: Exception) {
                // Any decrypt, parse or conversion error becomes a -100 failed result carrying the
                // exception message rather than propagating.
                ex.printStackTrace()
                _result.code = -100
                _result.reason = ex.message
                _result.status = "failed"
            }
            return _result
        }

        fun getPrivateParamsMap(
            paramsJson: JSONObject,
            timeStamp: Long
        ): RequestBody {
            // JSON-body variant of the timestamped overload: it takes the same sign, timestamp and
            // user-id steps, but mutates the JSONObject and returns an application/json
            // RequestBody. In remote mode the body is a new object with one entry holding the
            // encrypted payload.
            return if (RunConfig.getRemoteServer()) {
                val reqid = getRequestId(timeStamp)
                paramsJson.put("secret", getSignString(reqid, timeStamp))
                paramsJson.put("", timeStamp.toString())
                BCommonManager.getUid()?.let {
                    paramsJson.put("user_id", it)
                }
                Timber.tag("merchant-b-http").v("request private params: $paramsJson")

                val jsonParams = JSONObject()
                jsonParams.put("", SecretUtil.INSTANCE.rsaEncrypt(paramsJson.toString()))

                val jsonType: MediaType = "application/json".toMediaType()
                jsonParams.toString().toRequestBody(jsonType)
            } else {
                BCommonManager.getUid()?.let {
                    paramsJson.put("user_id", it)
                }
                Timber.tag("merchant-b-http").v("request private params: $paramsJson")

                val jsonType: MediaType = "application/json".toMediaType()
                paramsJson.toString().toRequestBody(jsonType)
            }
        }

    }
}
