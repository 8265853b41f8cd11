package com.wellatro.bcommon.http;

import i.b0.a.PrefsUtil;

import java.io.IOException;
import java.util.List;

import kotlin.text.StringsKt__StringsKt;

import p.p.c.Intrinsics;

import t.Interceptor;
import t.Response;

/**
 * Keeps session cookies from responses for ApiSetCookiesInterceptor. The response is passed on
 * unchanged.
 */
public final class ApiSaveCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.e(chain, "chain");
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        if (!cookies.isEmpty()) {
            for (String item : cookies) {
                if (StringsKt__StringsKt.E(item, "JSESSIONID", false, 2, null)) {
                    // All matches go to the same "cookie" key, so a later match replaces an
                    // earlier one.
                    PrefsUtil.put("cookie", item);
                }
            }
        }
        return response;
    }
}
