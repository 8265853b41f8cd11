/*
 * Adapts the create-order response to a Kotlin function that receives the response's result on
 * success and null on failure. A null argument can therefore mean a failed request, or a success
 * whose response or result was null.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.CreateOrderResDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CreateOrderSubscriber extends HttpResultSubscriber<CreateOrderResDto> {
    /**
     * Null is allowed; both handlers then skip the call.
     */
    public final Function1<? super CreateOrderResDto, Unit> callback;

    public CreateOrderSubscriber(Function1<? super CreateOrderResDto, Unit> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<CreateOrderResDto> httpResult) {
        if (callback != null) {
            Unit unit = (Unit) callback.invoke(null);
        }
    }

    @Override
    public void onSuccess(HttpResult<CreateOrderResDto> httpResult) {
        if (callback != null) {
            Unit unit = (Unit) callback.invoke(httpResult != null ? httpResult.getResult() : null);
        }
    }
}
