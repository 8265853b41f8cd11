/*
 * Handles router actions for general business work. It reads each call's params as JSON and
 * dispatches on the action name to network and SDK setup, environment switching, a common-config
 * fetch or an SMS code request. Where there is a result, it goes back through the ResultCallback2
 * resolver, either as onResult or as onError with code -1 and a message for the user.
 */
package com.wellatro.shenghuoquan.bgeneralbusiness.service

import com.google.gson.Gson
import com.wellatro.bcommon.constant.RunConfig
import com.wellatro.bcommon.http.bean.GetCommonConfigBean
import com.wellatro.bcommon.http.callback.IGetCommonConfigCallback
import com.wellatro.bcommon.sdk.BCommonManager
import com.wellatro.shenghuoquan.bgeneralbusiness.config.LazyInitConfig
import com.wellatro.shenghuoquan.bgeneralbusiness.http.GeneralBusinessRemoteDataService
import app.config4.GlobalConfig
import app.route.ResultCallback2
import app.router.zap.ZapRouteHandler
import org.json.JSONObject

class GeneralAbilityService : ZapRouteHandler() {
    /**
     * The Gson instance is created on first use, which happens only when a config fetch succeeds.
     */
    private val gson: Gson by lazy { Gson() }

    override fun initialize() {

    }

    override fun handleAction(
        path: String,
        action: String,
        params: Any,
        options: Any,
        resolver: ResultCallback2
    ) {
        // This unchecked cast throws ClassCastException when params is not a JSONObject; after it,
        // params is smart-cast for the branches below.
        params as JSONObject
        // An unknown action falls through with no result, and the lazyInit and clientCInit actions
        // never call the resolver either.
        when(action) {
            "lazyInit" -> { initLazily() }
            "ActionRequestSmsCode" -> {
                requestSmsCode(params, resolver)
            }
            "getTowerProCommonConfig" -> {
                fetchTowerProConfig(resolver)
            }
            "clientCInit" -> {
                initClientC(params)
            }
        }
    }

    private fun initClientC(params: JSONObject) {
        val env = params.optString("env")
        val authority = params.optString("authority")
        // An env other than dev, test or prod, including a missing one, leaves the current
        // environment unchanged, while authority is stored in every case.
        when (env) {
            "dev" -> {
                RunConfig.setEnvironment(RunConfig.RunEnvironment.DEV)
            }
            "test" -> {
                RunConfig.setEnvironment(RunConfig.RunEnvironment.TEST)
            }
            "prod" -> {
                RunConfig.setEnvironment(RunConfig.RunEnvironment.PROD)
            }
        }
        GlobalConfig.holder.setValue(authority)
    }

    private fun fetchTowerProConfig(callback: ResultCallback2) {
        GeneralBusinessRemoteDataService.fetchCommonConfig(object : IGetCommonConfigCallback {
            override fun getCommonConfigFailure(errorMsg: String?) {
                callback.onError(-1, errorMsg, "获取配置失败，请稍后重试")
            }

            override fun getCommonConfigSuccess(commonConfigResponse: GetCommonConfigBean.GetCommonConfigResponse?) {
                callback.onResult(JSONObject(gson.toJson(commonConfigResponse)))
            }
        }, hashMapOf<String, String>().apply {
            put("appid", BCommonManager.getServiceName())
            put("env", RunConfig.serverType.toString())
            put("version", "1.0.0")
            put("os", "2")
            put("keytag", BCommonManager.getFunctionConfigName())
        })
    }

    private fun initLazily() {
        LazyInitConfig.initNetwork()
        LazyInitConfig.initXInsight()
    }

    private fun requestSmsCode(params: JSONObject, callback: ResultCallback2) {
        // A missing mobile or scene key is sent as an empty string, since optString does not
        // return null.
        val mobile = params.optString("mobile")
        val scene = params.optString("scene")
        val urlParams = HashMap<String, String>()
        urlParams["mobile"] = mobile
        urlParams["scene"] = scene

        // The resolver hears true on success and an error on failure.
        GeneralBusinessRemoteDataService.requestWithParams(urlParams) {
            if (it) {
                callback.onResult(true)
            } else {
                callback.onError(-1, "request sms code failed", "获取验证码失败，请稍后重试")
            }
        }
    }
}
