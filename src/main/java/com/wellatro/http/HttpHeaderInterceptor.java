/*
 * Copies each outgoing request, appends a content-type: application/json header, and passes the
 * copy on down the OkHttp chain.
 */
package com.wellatro.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class HttpHeaderInterceptor implements Interceptor {
    /**
     * 自定义Header头拦截器，默认添加content-type格式为application/json的header头
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so an existing content-type value on the request
        // is kept alongside this one.
        builder.addHeader("content-type", "application/json");
        return chain.proceed(builder.build());
    }
}
