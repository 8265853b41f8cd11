package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.CreateOrderResDto;

import p.i_2;
import p.p.b.l_2;

/**
 * Failure and success share one function. Failure always invokes it with null, and a success
 * without a result also yields null.
 */
public final class CreateOrderSubscriber extends HttpResultSubscriber<CreateOrderResDto> {
    public final l_2<? super CreateOrderResDto, i_2> callback;

    public CreateOrderSubscriber(l_2<? super CreateOrderResDto, i_2> callback) {
        super(false, false, 3, null);
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<CreateOrderResDto> httpResult) {
        if (callback != null) {
            // The returned value is discarded. A null callback is skipped silently.
            i_2 unit = (i_2) callback.invoke(null);
        }
    }

    @Override
    public void onSuccess(HttpResult<CreateOrderResDto> httpResult) {
        if (callback != null) {
            i_2 unit = (i_2) callback.invoke(httpResult != null ? httpResult.getResult() : null);
        }
    }
}
