package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.PingPayResult;

import java.util.List;

import p.i_2;
import p.p.b.l_2;

/**
 * Failure and success share one function. Failure invokes it with null, and a success with no
 * result yields null as well.
 */
public final class PayOrderSubscriber extends HttpResultSubscriber<List<PingPayResult>> {
    public final l_2<? super List<PingPayResult>, i_2> callback;

    public PayOrderSubscriber(l_2<? super List<PingPayResult>, i_2> callback) {
        super(false, false, 3, null);
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<List<PingPayResult>> httpResult) {
        if (callback != null) {
            // The return value is unused. A null callback makes this a no-op.
            i_2 unit = (i_2) callback.invoke(null);
        }
    }

    @Override
    public void onSuccess(HttpResult<List<PingPayResult>> httpResult) {
        if (callback != null) {
            i_2 unit = (i_2) callback.invoke(httpResult != null ? httpResult.getResult() : null);
        }
    }
}
