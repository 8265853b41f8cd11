/*
 * Adapts an HTTP result subscriber to a LifeAccountItemsCallback, delivering either the failure
 * reason or the list of account items.
 */
package app.merchant.auth;

import com.wellatro.bcommon.bean.LifeAccountItemBean;
import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

import app.auth.callback.LifeAccountItemsCallback;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

public final class LifeAccountListSubscriber extends HttpResultSubscriber<ArrayList<LifeAccountItemBean.Response>> {
    private final LifeAccountItemsCallback callback;

    public LifeAccountListSubscriber(LifeAccountItemsCallback apiCallback) {
        super();
        this.callback = apiCallback;
    }

    @Override
    public void onFailure(@Nullable HttpResult result) {
        // A null result becomes a null reason.
        callback.onLifeAccountItemsFailure(result != null ? result.getReason() : null);
    }

    @Override
    public void onSuccess(@Nullable HttpResult result) {
        // The payload is cast to a raw ArrayList, so the element type is not checked here; a null
        // result or a missing list reaches the callback as null, not as an empty list.
        callback.onLifeAccountItemsSuccess(result != null ? (ArrayList)result.getResult() : null);
    }
}
