/*
 * Base RxJava observer that sorts HTTP results into callbacks for subclasses. onNext routes code 0
 * to onSuccess and code 1104000 to a login flow, which is the merchant-b login page or the client
 * info service's gotoLogin for other clients. Every other code goes to onFailure, with an optional
 * toast of the reason. onError shows a toast chosen from the exception text when isShowErrorMsg is
 * set, then reports a -100 failed result through onNetworkFailure. Subscription and completion are
 * ignored.
 */
package com.wellatro.bcommon.http

import app.router.zap.AppletCommand
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.core.common.client.AppTypeResolver
import app.core.router.Router
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.wellatro.bcommon.app.YdBaseApplication
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.utils.ToastUtil
import io.reactivex.rxjava3.core.Observer
import timber.log.Timber
import org.json.JSONObject
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 请求结果观察者
 */
abstract class HttpResultObserver<T>(showFailurePrompt: Boolean = true) :
    Observer<HttpResult<T>> {
    /**
     * Set from the constructor argument in init; it controls only the toast in the failure branch
     * of onNext.
     */
    private var showFailurePrompt: Boolean = true
    private val gson: Gson by lazy {
        Gson()
    }
    /**
     * Gates the toasts in onError only; it has no effect on onNext.
     */
    var isShowErrorMsg = true

    init {
        this.showFailurePrompt = showFailurePrompt
    }

    abstract fun onFailure(result: HttpResult<T>)
    abstract fun onSuccess(result: HttpResult<T>)

    /**
     * Empty by default, so a subclass that does not override it gets no callback for transport
     * errors.
     */
    open fun onNetworkFailure(result: HttpResult<T>) {}

    private fun onRequestFailure(e: Throwable?) {
        val result = HttpResult<T>()
        // Same -100/failed shape that rsaDecryptResult produces, so subclasses can treat both
        // failures alike.
        result.code = -100
        result.reason = e?.message
        result.status = "failed"
        onNetworkFailure(result)
    }

    private fun onRequestSuccess(result: HttpResult<T>) {
        onSuccess(result)
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(result: HttpResult<T>) {
        when (result.code) {
            0 -> {
                Timber.tag("merchant-b-http")
                    .v("response result: ${gson.toJson(result.result)}")
                onRequestSuccess(result)
            }
            // This code calls neither onSuccess nor onFailure, so subclasses get no callback for
            // it.
            1104000 -> {
                val packageName = YdBaseApplication.context.packageName
                val clientType = AppTypeResolver.resolve(packageName)
                if (clientType == ClientType.MERCHANT_B) {
                    Router.getInstance().navigate("/b/setting/login", null)
                } else {
                    AppletCommand("cClientInfoService").apply {
                        method = "gotoLogin"
                        // Only a true loginResult leads to the merchant center, with the back
                        // stack cleared, and posts an event; otherwise nothing happens.
                        callback = {
                            val result = it.result as JSONObject
                            val loginResult = result.optBoolean("loginResult")
                            if (loginResult) {
                                Router.getInstance()
                                    .navigateAndClear("/b/manager_center/merchant_center", null)
                                EventManagerHolder.getManager()
                                    .post(BaseEvent("", null))
                            }
                        }
                    }.execute()
                }
            }
            else -> {
                onFailure(result)
                if (showFailurePrompt) {
                    ToastUtil.showToast(YdBaseApplication.context, result.reason ?: "")
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        // Classification relies on substrings of the exception text, and the checks run in order,
        // so the first match wins.
        if (e.toString().contains("ConnectException") || e.toString()
                .contains("Unable to resolve host")
        ) {
            if (isShowErrorMsg) {
                ToastUtil.showToast(
                    YdBaseApplication.context,
                    "当前网络链接不畅，请检查您的网络情况"
                )
            }
        } else if ("connect timed out" == e.message) {
            if (isShowErrorMsg) {
                ToastUtil.showToast(YdBaseApplication.context, "服务器连接超时")
            }
        } else if (e is JsonParseException
            || e.toString().contains("Json")
            || e.toString().contains("Gson")
        ) {
            if (isShowErrorMsg) {
                ToastUtil.showToast(YdBaseApplication.context, "")
            }
        } else {
            if (isShowErrorMsg) {
                ToastUtil.showToast(YdBaseApplication.context, "")
            }
        }
        // Runs after whichever toast was chosen, and the reason becomes the original's toString.
        // For example, "java.net.ConnectException: failed to connect" keeps its class name.
        onRequestFailure(Exception(e.toString()))
    }

    override fun onComplete() {
    }

}
