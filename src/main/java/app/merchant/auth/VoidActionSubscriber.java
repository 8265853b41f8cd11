/*
 * Adapts an HTTP result subscriber to a SimpleErrorCallback: failure gives the reason text, and
 * success carries no data.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.auth.callback.SimpleErrorCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调常用无成功参数的订阅者
 */
public final class VoidActionSubscriber extends HttpResultSubscriber<Object> {
    private final SimpleErrorCallback callback;

    public VoidActionSubscriber(SimpleErrorCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result is forwarded as a null reason.
        callback.onSimpleFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // Any payload of a successful result is ignored.
        callback.onSimpleSuccess();
    }
}
