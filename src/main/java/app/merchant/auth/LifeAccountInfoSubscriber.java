/*
 * Adapts an HTTP result subscriber to a LifeAccountInfoCallback, passing the failure reason or the
 * typed account-info response to the callback.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetLifeAccountInfoByIdBean;

import app.auth.callback.LifeAccountInfoCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调生活号账户信息的订阅者
 */
public final class LifeAccountInfoSubscriber extends HttpResultSubscriber<GetLifeAccountInfoByIdBean.Response> {
    private final LifeAccountInfoCallback callback;

    public LifeAccountInfoSubscriber(LifeAccountInfoCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result is forwarded as a null reason.
        callback.onLifeAccountInfoFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the account-info response type; with a null result the callback
        // receives null, so it must check before reading fields.
        callback.onLifeAccountInfoSuccess(result != null ? (GetLifeAccountInfoByIdBean.Response)result.getResult() : null);
    }
}
