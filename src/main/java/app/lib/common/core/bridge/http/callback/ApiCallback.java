package app.lib.common.core.bridge.http.callback;

import com.wellatro.bcommon.http.HttpResult;

import app.route.ResultCallback2;

/** Turns the answer of a bridge http request into the answer of the bridge call (resolver). */
public interface ApiCallback {

    void onSuccess(Object response, ResultCallback2 resolver);

    void onFailure(HttpResult<Object> response, ResultCallback2 resolver);
}
