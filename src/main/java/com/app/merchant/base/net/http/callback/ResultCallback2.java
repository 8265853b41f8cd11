/*
 * A callback that gets an HttpResult with its request on success, or an untyped failure object
 * with the request.
 */
package com.app.merchant.base.net.http.callback;

import com.app.core.http.HttpRequest;
import com.wellatro.bcommon.http.HttpResult;

public interface ResultCallback2 {

    public void onResponse(HttpResult<Object> result, HttpRequest request);

    public void onFailure(Object obj, HttpRequest request);
}
