/*
 * OkHttp interceptor that adds every entry of a caller-supplied header map to each outgoing
 * request before proceeding down the chain.
 */
package com.wellatro.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class HttpInterceptor implements Interceptor {
    public HashMap<String, String> header;

    public HttpInterceptor(HashMap<String, String> header) {
        // The map is stored by reference and read on every request, so entries changed later apply
        // to later calls.
        this.header = header;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : header.entrySet()) {
            builder.addHeader(entry.getKey(),entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
