/*
 * Sorts each HTTP result from an RxJava stream into the subclass's onSuccess or onFailure. Code 0
 * is decrypted into the subclass's type argument T. Code 1104000 starts a login flow and calls
 * neither callback. Any other code becomes a failure. A stream error first shows a toast that
 * depends on the kind of error, then becomes a failure with code -100 through onRequestFailure.
 */
package com.wellatro.bcommon.http

import app.router.zap.AppletCommand
import app.core.common.client.AppTypeResolver
import app.core.router.Router
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.router.zap.AppletResult
import com.wellatro.bcommon.app.YdBaseApplication
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.utils.ToastUtil
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject
import java.lang.reflect.ParameterizedType

/**
 * showFailurePrompt gates the toast only for server error codes in onNext, while isShowErrorMsg
 * gates only the toasts in onError.
 */
abstract class HttpResultSubscriber<T>(
    var showProgress: Boolean = false,
    var showFailurePrompt: Boolean = true
) : Observer<HttpResult<Any>> {
    /**
     * 默认开启
     */
    var isShowErrorMsg: Boolean = true


    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        when {
            // The checks match text inside toString(), so their order decides which message a
            // given exception gets.
            e.toString().contains("ConnectException") || e.toString().contains("Unable to resolve host") -> {
                if (isShowErrorMsg) {
                    ToastUtil.showToast(YdBaseApplication.context, "当前网络链接不畅，请检查您的网络情况")
                }
            }
            "connect timed out" == e.message -> {
                if (isShowErrorMsg) {
                    ToastUtil.showToast(YdBaseApplication.context, "服务器连接超时")
                }
            }
            e is com.google.gson.JsonParseException || e.toString().contains("Json") || e.toString().contains("Gson") -> {
                if (isShowErrorMsg) {
                    ToastUtil.showToast(YdBaseApplication.context, "")
                }
            }
            else -> {
                if (isShowErrorMsg) {
                    ToastUtil.showToast(YdBaseApplication.context, "")
                }
            }
        }
        // The reason becomes the full toString(), so a ConnectException with message "refused"
        // arrives in onFailure as code -100 with reason "java.net.ConnectException: refused".
        onRequestFailure(Exception(e.toString()))
    }

    override fun onComplete() {
    }

    /**
     * 转回onFailure，将其变成状态码为-100的服务端错误。
     */
    fun onRequestFailure(e: Throwable?) {
        // Only code, reason and status are set here, and subclasses must expect no data on these
        // failures.
        val res: HttpResult<T> = HttpResult()
        res.code = -100
        res.reason = e?.message
        res.status = "failed"
        onFailure(res)
    }

    fun onRequestSuccess(res: HttpResult<T>) {
        onSuccess(res)
    }

    override fun onNext(res: HttpResult<Any>) {
        when (res.code) {
            0 -> {

                // T is read from the direct superclass, so a subclass written as object :
                // HttpResultSubscriber<UserInfo>() yields UserInfo; a subclass that is not
                // parameterized here fails this cast.
                val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                val decrypted = HttpParamsUtils.rsaDecryptResult<T>(res, type)
                // A payload that does not decrypt or verify comes back as a -100 failure.
                if (decrypted.code == 0) onRequestSuccess(decrypted) else onFailure(decrypted)
            }
            1104000 ->
            {
                // The merchant client opens its own login page; any other client asks the host to
                // log in through an applet command.
                if (AppTypeResolver.resolve(YdBaseApplication.context.packageName) == ClientType.MERCHANT_B) {
                    Router.getInstance().navigate(
                        "/b/setting/login", null
                    )
                } else {
                    val hostApi = AppletCommand("cClientInfoService")
                    hostApi.setMethod("gotoLogin")
                    hostApi.setCallback { result: AppletResult ->
                        val jsonObject = result.result as JSONObject
                        val loginResult = jsonObject.optBoolean("loginResult")
                        // After a login reported as successful, the merchant center opens and an
                        // event is posted; a false or absent flag does nothing.
                        if (loginResult) {
                            Router.getInstance().open("/b/manager_center/merchant_center", null)
                            EventManagerHolder.getManager().post(
                                BaseEvent(
                                    "", null
                                )
                            )
                        }
                    }
                    hostApi.execute()
                }
            }

            else -> {
                // Code, reason and status are copied into an HttpResult typed by T; the body is
                // not carried over.
                val result: HttpResult<T> = HttpResult()
                result.code = res.code
                result.reason = res.reason
                result.status = res.status
                onFailure(
                    result
                )

                // This toast is shown after onFailure has already run.
                if (showFailurePrompt) {
                    ToastUtil.showToast(YdBaseApplication.context, res.reason)
                }
            }
        }
    }

    /**
     * 服务端返回错误状态码，非成功场景。
     */
    abstract fun onFailure(res: HttpResult<T>)

    abstract fun onSuccess(res: HttpResult<T>)
}
