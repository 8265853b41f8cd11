/*
 * Adapts an HTTP result subscriber to a ResultCodeCallback, which, unlike the reason-only
 * callbacks, also gets the error code on failure.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.auth.callback.ResultCodeCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调有错误码的无成功参数的订阅者
 */
public final class CodeActionSubscriber extends HttpResultSubscriber<Object> {
    private final ResultCodeCallback callback;

    public CodeActionSubscriber(ResultCodeCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // Code and reason are read separately from the same result, and both become null when the
        // result is null.
        callback.onResultError(result != null ? result.getCode() : null, result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        callback.onResultSuccess();
    }
}
