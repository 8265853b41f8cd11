/*
 * Adapts an HTTP result subscriber to a RetryCallback: failure hands over the reason text, while
 * success carries no data.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.auth.callback.RetryCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调常用无成功参数的订阅者
 */
public final class ActionCompleteSubscriber extends HttpResultSubscriber<Object> {
    private final RetryCallback callback;

    public ActionCompleteSubscriber(RetryCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result reaches the callback as a null reason, so the callback must accept null.
        callback.onRetryFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        callback.onRetrySuccess();
    }
}
