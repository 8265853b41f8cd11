package com.wellatro.bcommon.sdk

import com.wellatro.bcommon.app.YdBaseApplication
import app.router.zap.AppletCommand
import app.core.common.client.AppTypeResolver
import app.core.common.client.BCommonService
import org.json.JSONObject

/**
 * Derives per-client values from the app's package name, which AppTypeResolver maps to MERCHANT_B
 * or MERCHANT_C. Service and config names are fixed strings for each type. The three user getters
 * return null for MERCHANT_B, and for MERCHANT_C each one sends its own getUserInfo command to
 * cClientInfoService, so reading all three fields sends three commands.
 */
object BCommonManager {
    fun initService(service: BCommonService) {

    }

     /**
     * 获取对应客户端的服务名
     * 例如： B端的服务名为merchant-b
     * C端的服务名为merchant-c
     */
    fun getServiceName(): String {
        // Reads the package name from YdBaseApplication.context, so that context must be available
        // before any method here is called.
        val appName = YdBaseApplication.context.packageName
        // The when has no else branch, so it covers exactly the two client types and each one
        // yields a fixed name.
        return when(AppTypeResolver.resolve(appName)) {
            ClientType.MERCHANT_B -> {
                "merchant-b"
            }
            ClientType.MERCHANT_C -> {
                "merchant-c"
            }
        }
    }

    /**
     * 根据对应客户端，获取对应的配置名
     * 例如: B端的配置为function-config
     * C端的配置为function-config-c
     */
    fun getFunctionConfigName(): String {
        val appName = YdBaseApplication.context.packageName
        return when(AppTypeResolver.resolve(appName)) {
            ClientType.MERCHANT_B -> {
                "function-config"
            }
            ClientType.MERCHANT_C -> {
                "function-config-c"
            }
        }
    }

    /**
     * 根据对应的客户端获取UID
     */
    fun  getUid(): String?  {
        val appName = YdBaseApplication.context.packageName
        // Captured by the onResult lambda below; the method returns whatever it holds once execute
        // returns, which is null unless the callback has already run by then.
        var uId: String? = null
        return when (AppTypeResolver.resolve(appName)) {
            ClientType.MERCHANT_B -> {
                // Do nothing
                uId
            }
            ClientType.MERCHANT_C -> {
                AppletCommand("cClientInfoService").apply {
                    setMethod("getUserInfo")
                    onResult {
                         // Throws ClassCastException if the result is not a JSONObject; optString
                         // gives an empty string, not null, when userId is absent.
                         val json = it.getResult() as JSONObject
                         uId = json.optString("userId")
                    }
                }.execute()
                uId
            }
        }
    }

    /**
     * 根据对应的客户端获取用户名
     */
    fun getUserName(): String? {
        val appName = YdBaseApplication.context.packageName
        // Same pattern as getUid, but only the userName field of the getUserInfo result is kept.
        var userName: String? = null
        return when (AppTypeResolver.resolve(appName)) {
            ClientType.MERCHANT_B -> {
                // Do nothing
                userName
            }
            ClientType.MERCHANT_C -> {
              AppletCommand("cClientInfoService").apply {
                    setMethod("getUserInfo")
                    onResult {
                        val json = it.getResult() as JSONObject
                       userName = json.optString("userName")
                    }
                }.execute()
                userName
            }

        }
    }

    /**
     * 根据对应的客户端获取用户手机号
     */
    fun getUserPhone(): String? {
        val appName = YdBaseApplication.context.packageName
        // Same pattern, keeping the userPhone field.
        var userPhone: String? = null
        return when (AppTypeResolver.resolve(appName)) {
            ClientType.MERCHANT_B -> {
                // Do nothing
                userPhone
            }
            ClientType.MERCHANT_C -> {
               AppletCommand("cClientInfoService").apply {
                    setMethod("getUserInfo")
                    onResult {
                        val json = it.getResult() as JSONObject
                        userPhone = json.optString("userPhone")
                    }
                }.execute()
                userPhone
            }
        }
    }
}
