/*
 * Adapts an HTTP result subscriber to a KsYunObjectIdCallback, passing the failure reason or the
 * typed object-id response to the callback.
 */
package app.merchant.auth;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetKSYunObjectIdBean;

import app.auth.callback.KsYunObjectIdCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

/**
 * 文件描述:回调金山云ObjectId的订阅者
 */
public final class KsYunObjectIdSubscriber extends HttpResultSubscriber<GetKSYunObjectIdBean.Response> {
    private final KsYunObjectIdCallback callback;

    public KsYunObjectIdSubscriber(KsYunObjectIdCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result gives the callback a null reason.
        callback.getKSYunObjectIdFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to the object-id response type; a null result delivers null instead
        // of data.
        callback.getKSYunObjectIdSuccess(result != null ? (GetKSYunObjectIdBean.Response)result.getResult() : null);
    }
}
