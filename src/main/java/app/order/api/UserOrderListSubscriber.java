/*
 * Relays the order-list request's lifecycle to an OrderListCallback, logging each success and
 * failure under the UserOrderListOperation tag. onSuccess passes the list through, onFailure sends
 * a bare failure signal, and onComplete forwards completion. Each handler skips the call when no
 * callback was given.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData;

import java.util.List;

import order.callback.OrderListCallback;
import timber.log.Timber;

/**
 * Forwards one page of the user's orders (the result, a list) or the failure.
 */
public final class UserOrderListSubscriber extends HttpResultSubscriber<List<OrderWebData>> {
    public final OrderListCallback callback;

    public UserOrderListSubscriber(OrderListCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        OrderListCallback callBack = callback;
        if (callBack != null) {
            callBack.onComplete();
        }
    }

    @Override
    public void onFailure(HttpResult<List<OrderWebData>> httpResult) {
        // The log shows the failed response's result, not its reason, and the callback receives no
        // details.
        Timber.tag("UserOrderListOperation").w("onFailure " + (httpResult != null ? (List) httpResult.getResult() : null));
        OrderListCallback callBack = callback;
        if (callBack != null) {
            callBack.onFail();
        }
    }

    @Override
    public void onSuccess(HttpResult<List<OrderWebData>> httpResult) {
        Timber.tag("UserOrderListOperation").w("onSuccess " + (httpResult != null ? (List) httpResult.getResult() : null));
        OrderListCallback callBack = callback;
        if (callBack != null) {
            // The raw List cast matches the declared List<OrderWebData>; null is passed when the
            // response is null.
            callBack.onSuccess(httpResult != null ? (List) httpResult.getResult() : null);
        }
    }
}
