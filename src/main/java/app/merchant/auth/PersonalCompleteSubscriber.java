/*
 * Adapts an HTTP result subscriber to a PersonalCompleteCallback, passing the failure reason or
 * the typed personal-completion response to the callback.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthPersonalCompleteBean;

import app.auth.callback.PersonalCompleteCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调个人认证完成的订阅者
 */
public final class PersonalCompleteSubscriber extends HttpResultSubscriber<AuthPersonalCompleteBean.Response> {
    private final PersonalCompleteCallback callback;

    public PersonalCompleteSubscriber(PersonalCompleteCallback apiCallbackPersonal) {
        super();
        this.callback = apiCallbackPersonal;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result gives the callback a null reason.
        callback.onPersonalCompleteFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the personal-completion response type; if the result is null, the
        // callback receives null rather than a response.
        callback.onPersonalCompleteSuccess(result != null ? (AuthPersonalCompleteBean.Response)result.getResult() : null);
    }
}
