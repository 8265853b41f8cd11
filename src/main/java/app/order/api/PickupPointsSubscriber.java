/*
 * Forwards the bound pickup-place list response to a PickupPointListCallback: the result on
 * success and the response's reason on failure. Null is substituted when the response itself is
 * null.
 */
package app.order.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;
import com.wellatro.shenghuoquan.buserorder.dto.PickupPointListDto;

import order.callback.PickupPointListCallback;

public final class PickupPointsSubscriber extends HttpResultSubscriber<PickupPointListDto> {
    /**
     * Called without a null check, so it must be non-null.
     */
    public final PickupPointListCallback callback;

    public PickupPointsSubscriber(PickupPointListCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<PickupPointListDto> httpResult) {
        callback.onFail(httpResult != null ? httpResult.getReason() : null);
    }

    @Override
    public void onSuccess(HttpResult<PickupPointListDto> httpResult) {
        callback.onSuccess(httpResult != null ? httpResult.getResult() : null);
    }
}
