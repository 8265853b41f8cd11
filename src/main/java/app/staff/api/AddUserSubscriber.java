/*
 * Adapts the add-user reply to SimpleCallback, calling onComplete when the request succeeds.
 */
package app.staff.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.merchant.callback.SimpleCallback;

public final class AddUserSubscriber extends HttpResultSubscriber<Object> {
    public final SimpleCallback callback;

    public AddUserSubscriber(SimpleCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpResult<Object> result) {

        // The reply payload is ignored; success alone is reported.
        this.callback.onComplete();
    }

    @Override
    public void onFailure(HttpResult<Object> result) {

    }
}
