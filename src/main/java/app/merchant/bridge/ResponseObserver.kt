/*
 * Base RxJava observer that turns an ApiResponse<Any> stream into typed success and failure
 * callbacks for subclasses. onNext switches on the response code. Code 0 decodes into
 * ApiResponse<T> for onSuccess, 1104000 opens a route, and any other code builds a failure
 * response and toasts the server message. onError toasts a message chosen from the exception text,
 * then reports code -100 through onFailure. Subclasses must extend ResponseObserver directly with
 * a concrete type argument, because T is read back by reflection.
 */
package app.merchant.bridge

import app.core.router.Router
import app.session.AppGlobal
import com.google.gson.JsonParseException
import com.wellatro.utils.ToastUtil
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.reflect.ParameterizedType

abstract class ResponseObserver<T>(var silent:Boolean = false):Observer<ApiResponse<Any>> {

    /**
     * When false, onError shows no toast; the failure toast in onNext ignores this flag.
     */
    var showToast:Boolean = true

    @Override
    override fun onSubscribe(d: Disposable) {
    }

    @Override
    override fun onNext(res: ApiResponse<Any>) {
                    when(res.getCode()){


                        0-> run { dispatchSuccess(
                            ApiParamsHelper.companion.decodeResponse(
                                // T is read from the concrete subclass's type argument
                                res, (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                            )
                        )
                        }
                        // This code calls neither onSuccess nor onFailure, so a caller waiting on
                        // either gets no callback.
                        1104000 -> run { Router.getInstance().open("/FixNavActivity",null)}
                        else ->run {
                            // The failure copy keeps the server's code and message.
                            // onFailure runs before the toast.
                            var apiResponse = ApiResponse<T>()
                            apiResponse.setCode(res.code)
                            apiResponse.setBody(res.message)
                            apiResponse.setErrorMessage(res.message)
                            onFailure(apiResponse)
                            ToastUtil.showToast(AppGlobal.mContext,res.message)
                        }
                    }

    }


    @Override
    override fun onError(e: Throwable) {
        // Matches against toString, which holds the class name and the message, e.g. a
        // java.net.ConnectException, or an UnknownHostException whose message begins "Unable to
        // resolve host".
        if (e.toString().contains("ConnectException") || e.toString().contains("Unable to resolve host")){
            if(showToast)ToastUtil.showToast(AppGlobal.mContext, "当前网络链接不畅，请检查您的网络情况")
        }else if("connect timed out" == e.message){
            if(showToast)ToastUtil.showToast(AppGlobal.mContext, "服务器连接超时")
        }else if(e is JsonParseException || e.toString().contains("Json") || e.toString().contains("Gson")){
            if(showToast)ToastUtil.showToast(AppGlobal.mContext, "数据解析异常")
        }else{
            if(showToast)ToastUtil.showToast(AppGlobal.mContext, "网络请求异常")
        }
        // The throwable is rewrapped as a new Exception whose message is its toString, so the
        // failure body holds the class name and message but not the original type or stack trace.
        handleThrowable(Exception(e.toString()))

}

    @Override
    override fun  onComplete() {
    }

    fun  handleThrowable(e: Throwable?) {
        // The fixed code -100 and errorMessage "failed" mark a local error; the body holds the
        // exception message, or null when e is null.
        var apiResponse = ApiResponse<T>()
        apiResponse.setCode(-100)
        apiResponse.setBody(e?.message)
        apiResponse.setErrorMessage("failed")
        onFailure(apiResponse)
    }

    fun dispatchSuccess(value: ApiResponse<T>){
        onSuccess(value)
    }


    abstract fun onSuccess(value:ApiResponse<T>):Unit


    abstract fun onFailure(value:ApiResponse<T>):Unit



}
