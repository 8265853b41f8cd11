/*
 * Subscriber for encrypted GET requests that relays each HttpResult, success or failure, to the
 * shared ApiCallback along with the resolver captured at construction. It extends
 * HttpResultSubscriber, the base HttpRequester pairs with encrypted calls.
 */
package i.h0.h.bridge.http;

import app.lib.common.core.bridge.http.callback.ApiCallback;
import app.route.ResultCallback2;

import com.wellatro.bcommon.http.HttpResult;
import com.wellatro.bcommon.http.HttpResultSubscriber;

public final class GetEncryptedSubscriber extends HttpResultSubscriber<Object> {

    public final ApiCallback apiCallback;
    public final ResultCallback2 resolver;

    public GetEncryptedSubscriber(ApiCallback apiCallback,
                                  ResultCallback2 resolver,
                                  boolean needCheckLogin,
                                  boolean showFailurePrompt) {
        // The base gets a fixed false first and the failure-prompt flag second.
        super(false, showFailurePrompt);
        this.apiCallback = apiCallback;
        this.resolver = resolver;
    }

    @Override
    public void onFailure(HttpResult<Object> response) {
        apiCallback.onFailure(response, resolver);
    }

    @Override
    public void onSuccess(HttpResult<Object> response) {
        apiCallback.onSuccess(response, resolver);
    }

}
