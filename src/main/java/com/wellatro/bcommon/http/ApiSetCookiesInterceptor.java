/*
 * OkHttp interceptor that adds the cookie stored by ApiSaveCookiesInterceptor to each outgoing
 * request as a Cookie header.
 */
package com.wellatro.bcommon.http;

import app.prefs.PrefsUtil;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiSetCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        String cookie = PrefsUtil.get("cookie", null);
        // With nothing saved, the request goes out without a Cookie header.
        if (cookie != null) {
            builder.addHeader("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
