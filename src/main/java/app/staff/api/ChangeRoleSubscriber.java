/*
 * Adapts the role-change reply to ActionCallback: success invokes onStart and failure invokes
 * onFinish, and the result itself is not passed on.
 */
package app.staff.api;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.merchant.callback.ActionCallback;

public final class ChangeRoleSubscriber extends HttpResultSubscriber<Object> {

    public final ActionCallback callback;

    public ChangeRoleSubscriber(ActionCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpResult<Object> result) {
        callback.onFinish();
    }

    @Override
    public void onSuccess(HttpResult<Object> result) {
        callback.onStart();
    }
}
