package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.OrderConfirmResDto;

import p.i_2;
import p.p.b.l_2;

/**
 * Only success invokes the callback, with null when no result arrived.
 */
public final class ConfirmOrderSubscriber extends HttpResultSubscriber<OrderConfirmResDto> {
    public final l_2<? super OrderConfirmResDto, i_2> callback;

    public ConfirmOrderSubscriber(l_2<? super OrderConfirmResDto, i_2> callback) {
        super(false, false, 3, null);
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<OrderConfirmResDto> httpResult) {
    }

    @Override
    public void onSuccess(HttpResult<OrderConfirmResDto> httpResult) {
        if (callback != null) {
            i_2 unit = (i_2) callback.invoke(httpResult != null ? httpResult.getResult() : null);
        }
    }
}
