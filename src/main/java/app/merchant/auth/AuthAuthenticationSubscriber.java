/*
 * Adapts an HTTP result subscriber to an AuthenticationCallback, passing the failure reason on
 * failure and the typed authentication response on success.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthAuthenticationBean;

import app.auth.callback.AuthenticationCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调认证的订阅者
 */
public final class AuthAuthenticationSubscriber extends HttpResultSubscriber<AuthAuthenticationBean.Response> {
    private final AuthenticationCallback callback;

    public AuthAuthenticationSubscriber(AuthenticationCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result is passed on as a null reason.
        callback.onAuthenticationFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the authentication response type; a null result gives the
        // callback null instead of data.
        callback.onAuthenticationSuccess(result != null ? (AuthAuthenticationBean.Response)result.getResult() : null);
    }
}
