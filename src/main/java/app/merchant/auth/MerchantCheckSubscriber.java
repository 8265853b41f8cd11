/*
 * Adapts an HTTP result subscriber to a MerchantCheckCallback, passing the failure reason or the
 * typed merchant-check response to the callback.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean;

import app.auth.callback.MerchantCheckCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调商户校验的订阅者
 */
public final class MerchantCheckSubscriber extends HttpResultSubscriber<AuthMerchantCheckBean.Response> {
    private final MerchantCheckCallback callback;

    public MerchantCheckSubscriber(MerchantCheckCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result gives a null reason.
        callback.onMerchantCheckFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the merchant-check response type; a null result delivers null
        // data to the success method.
        callback.onMerchantCheckSuccess(result != null ? (AuthMerchantCheckBean.Response)result.getResult() : null);
    }
}
