/*
 * Forwards an order-detail response to an OrderDetailCallback: the result on success and the
 * response's reason on failure. Null is passed when the response itself is null.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;

import order.callback.OrderDetailCallback;

public final class OrderInfoSubscriber extends HttpResultSubscriber<OrderDetailDto> {
    /**
     * Must not be null: both handlers call it without a check, unlike the function-based
     * subscribers.
     */
    public final OrderDetailCallback callback;

    public OrderInfoSubscriber(OrderDetailCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<OrderDetailDto> httpResult) {
        callback.onFail(httpResult != null ? httpResult.getReason() : null);
    }

    @Override
    public void onSuccess(HttpResult<OrderDetailDto> httpResult) {
        callback.onSuccess(httpResult != null ? httpResult.getResult() : null);
    }
}
