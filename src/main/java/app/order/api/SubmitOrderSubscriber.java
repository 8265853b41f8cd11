/*
 * Reports the refund-apply response to an OrderActionCallback as a bare success signal or as a
 * failure reason; the response body is not passed on.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import order.callback.OrderActionCallback;

public final class SubmitOrderSubscriber extends HttpResultSubscriber<Object> {
    /**
     * Must be non-null, because neither handler checks it.
     */
    public final OrderActionCallback callback;

    public SubmitOrderSubscriber(OrderActionCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<Object> httpResult) {
        callback.onFail(httpResult != null ? httpResult.getReason() : null);
    }

    @Override
    public void onSuccess(HttpResult<Object> httpResult) {
        callback.onSuccess();
    }
}
