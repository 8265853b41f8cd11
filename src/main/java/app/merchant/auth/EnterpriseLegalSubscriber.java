/*
 * Adapts an HTTP result subscriber to an EnterpriseLegalIdentityCallback, sending the failure
 * reason or the typed legal-identity response to the matching callback method.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthEnterpriseLegalIdentityCommitBean;

import app.auth.callback.EnterpriseLegalIdentityCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调企业法人身份的订阅者
 */
public final class EnterpriseLegalSubscriber extends HttpResultSubscriber<AuthEnterpriseLegalIdentityCommitBean.Response> {
    private final EnterpriseLegalIdentityCallback callback;

    public EnterpriseLegalSubscriber(EnterpriseLegalIdentityCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result is forwarded as a null reason, so the callback sees no message.
        callback.onLegalIdentityFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the legal-identity response type; the callback gets null when the
        // result is null.
        callback.onLegalIdentitySuccess(result != null ? (AuthEnterpriseLegalIdentityCommitBean.Response)result.getResult() : null);
    }
}
