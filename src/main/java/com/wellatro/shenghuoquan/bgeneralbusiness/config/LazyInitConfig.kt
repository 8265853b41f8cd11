/*
 * Sets up the shared HTTP client and the XInsight SDK on request, using the app type resolved from
 * the package name and the settings in RunConfig. initNetwork configures ServiceFactory and
 * SecretUtil. initXInsight gathers four identity values, builds an XInsightConfig and passes it to
 * XInsight.init. GeneralAbilityService's lazyInit action runs initNetwork first and then
 * initXInsight.
 */
package com.wellatro.shenghuoquan.bgeneralbusiness.config

import com.wellatro.bcommon.app.YdBaseApplication
import com.wellatro.bcommon.constant.RunConfig
import com.wellatro.bcommon.http.ApiSaveCookiesInterceptor
import com.wellatro.bcommon.http.ApiSetCookiesInterceptor
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.framework.mobile.insight.config.ServerUrlConfig
import com.wellatro.framework.mobile.insight.manage.XInsight
import com.wellatro.framework.mobile.insight.manage.XInsightConfig
import com.wellatro.shenghuoquan.bgeneralbusiness.config.XInsightInitCallback
import com.wellatro.framework.mobile.xdiamond.SecretUtil
import com.wellatro.http.ServiceFactory
import com.wellatro.yac.ftdevicefinger.core.getFtDeviceFingerManager
import app.core.common.client.AppTypeResolver
import app.router.zap.AppletCommand
import org.json.JSONObject

object LazyInitConfig {

    public fun initNetwork() {
        ServiceFactory.getInstance().init(true, RunConfig.baseUrl, 10, 10)

        val context =
            YdBaseApplication.context
        val appType: ClientType? =
            AppTypeResolver.resolve(
                context.packageName
            )

        // The cookie save and set interceptors are added to the shared client only when the
        // resolved type is MERCHANT_B; any other type, or a null result from resolve, leaves the
        // client without them.
        if (appType == ClientType.MERCHANT_B) {
            ServiceFactory.getInstance().addInterceptor(
                ApiSaveCookiesInterceptor()
            )
            ServiceFactory.getInstance().addInterceptor(
                ApiSetCookiesInterceptor()
            )
        }

        SecretUtil.INSTANCE.init(RunConfig.debug, false)
    }

    public fun initXInsight() {
        // These are nullable vars so that either branch below can assign them, including the
        // callback lambda, before they are copied into the config.
        var appId: String? = null
        var cv: String? = null
        var distribution: String? = null
        var version: String? = null

        val context =
            YdBaseApplication.context
        val appType =
            AppTypeResolver.resolve(
                context.packageName
            )

        if (appType == ClientType.MERCHANT_C) {
            val executor: AppletCommand = AppletCommand("cClientInfoService")
            executor.setMethod("getRequestPublicParameters")
            // The callback reads the result as a JSONObject, and optString returns an empty string
            // for a missing key rather than null.
            executor.setCallback {
                val result = it.getResult() as JSONObject

                appId = result.optString("appid")
                cv = result.optString("cv")
                distribution = result.optString("distribution")
                version = result.optString("version")
            }
            executor.execute()

        } else {
            appId = "YOUR_XINSIGHT_APP_ID"
            cv = "1.0.3"
            distribution = "official"
            version = RunConfig.channelCode
        }

        val config = XInsightConfig()
        config.setCv(cv)
        config.setDevice_finger(getFtDeviceFingerManager().getDeviceFinger())
        config.setDistribution(distribution)
        config.setEncryption(RunConfig.remoteServer)
        config.setVersion(version)

        val appMode: Int = RunConfig.appMode
        // An appMode of 1, 2 or 3 picks the test, pre or production URL; any other value, such as
        // 0 or 4, falls back to the dev URL.
        val severUrlConfig = when (appMode) {
            1 -> ServerUrlConfig.TEST_SERVER_URL
            2 -> ServerUrlConfig.PRE_SERVER_URL
            3 -> ServerUrlConfig.PRO_SERVER_URL
            else -> ServerUrlConfig.DEV_SERVER_URL
        }
        config.setServerUrlConfig(severUrlConfig)

        // Both init callbacks are empty, so the outcome of XInsight.init is not reported back to
        // the caller.
        XInsight.init(context,
                appId,
                false,
                config,
            object: XInsightInitCallback() {
                override fun onSuccess() {}

                override fun onError(errCode: Int, errMessage: String?) {}
            })
    }
}
