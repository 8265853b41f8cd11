/*
 * Adapts an HTTP result subscriber to an IndividualBusinessCallback, sending the failure reason or
 * the typed individual-business completion response to the matching callback method.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthIndividualBusinessCompleteBean;

import app.auth.callback.IndividualBusinessCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调个体工商户认证完成的订阅者
 */
public final class IndividualBusinessSubscriber extends HttpResultSubscriber<AuthIndividualBusinessCompleteBean.Response> {
    private final IndividualBusinessCallback callback;

    public IndividualBusinessSubscriber(IndividualBusinessCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result is forwarded as a null reason rather than causing an exception.
        callback.onIndividualBusinessFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the completion response type, and a null result yields null data.
        callback.onIndividualBusinessSuccess(result != null ? (AuthIndividualBusinessCompleteBean.Response)result.getResult() : null);
    }
}
