/*
 * OkHttp interceptor that, after the response arrives, stores each Set-Cookie header containing
 * JSESSIONID under the "cookie" preference key, where ApiSetCookiesInterceptor reads it.
 */
package com.wellatro.bcommon.http;

import app.prefs.PrefsUtil;

import java.io.IOException;
import java.util.List;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ApiSaveCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        if (!cookies.isEmpty()) {
            for (String item : cookies) {
                // The match is case-sensitive. If several headers match, each put overwrites the
                // one before, so the last one wins.
                if (StringsKt.contains(item, "JSESSIONID", false)) {
                    PrefsUtil.put("cookie", item);
                }
            }
        }
        return response;
    }
}
