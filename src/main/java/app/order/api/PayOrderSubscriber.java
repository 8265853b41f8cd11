/*
 * Adapts the payment response to a Kotlin function that receives a list of PingPayResult on
 * success and null on failure. A success whose response is null also yields null, so callers
 * cannot tell the two apart from the argument alone.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.PingPayResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PayOrderSubscriber extends HttpResultSubscriber<List<PingPayResult>> {
    /**
     * May be null; both handlers then do nothing.
     */
    public final Function1<? super List<PingPayResult>, Unit> callback;

    public PayOrderSubscriber(Function1<? super List<PingPayResult>, Unit> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<List<PingPayResult>> httpResult) {
        if (callback != null) {
            Unit unit = (Unit) callback.invoke(null);
        }
    }

    @Override
    public void onSuccess(HttpResult<List<PingPayResult>> httpResult) {
        if (callback != null) {
            Unit unit = (Unit) callback.invoke(httpResult != null ? httpResult.getResult() : null);
        }
    }
}
