package com.wellatro.bcommon.http;

import i.b0.a.PrefsUtil;

import java.io.IOException;

import p.p.c.Intrinsics;

import t.Interceptor;
import t.Request;
import t.Response;

/**
 * Sends back the value ApiSaveCookiesInterceptor stored under "cookie".
 */
public final class ApiSetCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.e(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        String cookie = PrefsUtil.get("cookie", null);
        // When nothing is stored, the request goes out without that header.
        if (cookie != null) {
            builder.a("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
