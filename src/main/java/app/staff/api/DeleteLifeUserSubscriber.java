/*
 * Adapts the delete-user reply to ReadyCallback, calling onReady when the request succeeds.
 */
package app.staff.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.merchant.callback.ReadyCallback;

public final class DeleteLifeUserSubscriber extends HttpResultSubscriber<Object> {
    public final ReadyCallback callback;

    public DeleteLifeUserSubscriber(ReadyCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpResult<Object> result) {
        // No data from the reply is forwarded; reaching onReady is the only signal.
        this.callback.onReady();
    }

    @Override
    public void onFailure(HttpResult<Object> errorStatus) {
    }
}
