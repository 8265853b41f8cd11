/*
 * Reduces an HTTP outcome to a single flag for a BooleanCallback, dropping both the failure reason
 * and any success payload.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.auth.callback.BooleanCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调布尔结果的订阅者
 */
public final class BooleanActionSubscriber extends HttpResultSubscriber<Object> {
    private final BooleanCallback callback;

    public BooleanActionSubscriber(BooleanCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // Any failure, whatever its code or reason, reports false, and the result itself is
        // ignored.
        callback.onBooleanResult(false);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        callback.onBooleanResult(true);
    }
}
