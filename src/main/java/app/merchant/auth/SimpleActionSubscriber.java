/*
 * Adapts an HTTP result subscriber to a GenericCallback: failure passes the reason text, and
 * success carries no data.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.auth.callback.GenericCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调通用无成功参数的订阅者
 */
public final class SimpleActionSubscriber extends HttpResultSubscriber<Object> {
    private final GenericCallback callback;

    public SimpleActionSubscriber(GenericCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result is forwarded as a null reason, so the callback must accept null.
        callback.onCallFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // Any payload in the result is ignored on success.
        callback.onCallSuccess();
    }
}
