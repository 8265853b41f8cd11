/*
 * Adapts the mobile-code check reply to ConfirmCallback, calling onConfirm when the check request
 * succeeds.
 */
package app.staff.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.merchant.callback.ConfirmCallback;

public final class CheckMobileCodeSubscriber extends HttpResultSubscriber<Object> {
    public final ConfirmCallback callback;

    public CheckMobileCodeSubscriber(ConfirmCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpResult<Object> t) {
        // The payload is ignored; only the fact of success is reported.
        this.callback.onConfirm();
    }

    @Override
    public void onFailure(HttpResult<Object> result) {

    }
}
