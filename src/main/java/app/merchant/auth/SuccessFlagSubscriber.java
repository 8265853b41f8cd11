/*
 * Invokes a Kotlin function with true when a request succeeds and does nothing on failure, so the
 * flag never arrives as false.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:成功时回调true的订阅者，失败时不回调
 */
public final class SuccessFlagSubscriber extends HttpResultSubscriber<Object> {
    /**
     * Raw Function1 taking a Boolean; it may be null, and then success is ignored too.
     */
    private final Function1 callback;

    public SuccessFlagSubscriber(Function1 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
    }

    @Override
    public void onSuccess(@Nullable HttpResult result){
        Function1 function = this.callback;
        if(function != null) {
            boolean success = true;
            Object unit = function.invoke(success);
        }
    }
}
