/*
 * Invokes a Kotlin function with true on success and stays silent on failure, ignoring any payload
 * in the result.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调更新门店的订阅者
 */
public final class SuccessVoidSubscriber extends HttpResultSubscriber<Object> {
    /**
     * Raw Function1 taking a Boolean; a null value makes success a no-op as well.
     */
    private final Function1 callback;

    public SuccessVoidSubscriber(Function1 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        Function1 function = this.callback;
        if(function != null) {
            boolean success = true;
            // The Unit return is discarded.
            Object unit = function.invoke(success);
        }
    }
}
