/*
 * Wraps two CommonApi services created by ServiceFactory and turns their replies into callback
 * calls. fetchCommonConfig goes through towerApi and requestWithParams goes through api. Both
 * apply the default schedulers and subscribe a small HttpResultSubscriber that maps success and
 * failure onto the caller's callback.
 */
package com.wellatro.shenghuoquan.bgeneralbusiness.http

import com.wellatro.bcommon.constant.RunConfig
import com.wellatro.bcommon.http.HttpParamsUtils
import com.wellatro.bcommon.http.HttpResult
import com.wellatro.bcommon.http.HttpResultSubscriber
import com.wellatro.bcommon.http.TransformUtil
import com.wellatro.bcommon.http.bean.GetCommonConfigBean
import com.wellatro.bcommon.http.callback.IGetCommonConfigCallback
import com.wellatro.http.ServiceFactory
import i.h0.h.api.CommonApi

/**
 * 描述: 通用业务远程接口
 */
object GeneralBusinessRemoteDataService {

    /**
     * This service is built eagerly, on first access to this object, whereas towerApi is not
     * created until fetchCommonConfig first needs it.
     */
    var api = ServiceFactory.getInstance().createService(
        CommonApi::class.java
    )

    val towerApi: CommonApi by lazy {
        val serviceFactory = ServiceFactory.getInstance()
        // The server type is read, but the tower host stays the same for every environment
        RunConfig.serverType
        serviceFactory.createService(CommonApi::class.java, "https://api.example")
    }

    fun fetchCommonConfig(apiCallback: IGetCommonConfigCallback, requestParams: HashMap<String, String>) {
        towerApi.getCommonConfig(requestParams)
            .compose(TransformUtil.Companion.defaultSchedulers())
            .subscribe(ConfigCallbackSubscriber(apiCallback))

    }

    fun requestWithParams(requestParams: HashMap<String, String>, callback: ((Boolean) -> Unit)?) {
        // A single timestamp feeds both the public and the private parameter maps, so both maps
        // are built for the same instant.
        val timestamp = System.currentTimeMillis()
        val params = HttpParamsUtils.getPublicParamsMap(timestamp)
        val tmpPrivateParamsMap = HttpParamsUtils.getPrivateParamsMap(requestParams, timestamp)
        api.sendSmsCode(params, tmpPrivateParamsMap)
            .compose(TransformUtil.Companion.defaultSchedulers())
            .subscribe(BooleanCallbackSubscriber(callback))
    }

    /**
     * The callback receives true on success and false on failure, so callers always get a
     * completion signal.
     */
    private class BooleanCallbackSubscriber(val callback: ((Boolean) -> Unit)?) : HttpResultSubscriber<Any>() {
        override fun onSuccess(t: HttpResult<Any>) {
            callback?.invoke(true)
        }

        /**
         * Every failure becomes false whatever its reason, so the caller cannot tell one kind of
         * error from another.
         */
        override fun onFailure(t: HttpResult<Any>) {
            callback?.invoke(false)
        }

    }

    private class ConfigCallbackSubscriber(val callback: IGetCommonConfigCallback?) : HttpResultSubscriber<GetCommonConfigBean.GetCommonConfigResponse>() {
        override fun onSuccess(t: HttpResult<GetCommonConfigBean.GetCommonConfigResponse>) {
            // On success only t.result reaches the callback, and a null callback drops both
            // outcomes without any effect.
            callback?.getCommonConfigSuccess(t.result)
        }

        override fun onFailure(t: HttpResult<GetCommonConfigBean.GetCommonConfigResponse>) {
            callback?.getCommonConfigFailure(t?.reason)
        }
    }
}
