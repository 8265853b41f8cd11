/*
 * Adapts the order-confirmation-page response to a Kotlin function: on success it passes the
 * response's result to the function given at construction, or null when the response itself is
 * null.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.OrderConfirmResDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfirmOrderSubscriber extends HttpResultSubscriber<OrderConfirmResDto> {
    /**
     * May be null; onSuccess checks it before invoking, and the returned Unit is discarded.
     */
    public final Function1<? super OrderConfirmResDto, Unit> callback;

    public ConfirmOrderSubscriber(Function1<? super OrderConfirmResDto, Unit> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<OrderConfirmResDto> httpResult) {
    }

    @Override
    public void onSuccess(HttpResult<OrderConfirmResDto> httpResult) {
        if (callback != null) {
            Unit unit = (Unit) callback.invoke(httpResult != null ? httpResult.getResult() : null);
        }
    }
}
