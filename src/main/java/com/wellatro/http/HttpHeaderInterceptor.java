package com.wellatro.http;

import java.io.IOException;

import t.b0;
import t.d0;
import t.x_2;

public class HttpHeaderInterceptor implements x_2 {
    /**
     * 自定义Header头拦截器，默认添加content-type格式为application/json的header头
     */
    @Override
    public d0 intercept(x_2.a chain) throws IOException {
        // Every request passes through here, so none is sent without the content-type
        // application/json header.
        b0.a builder = chain.request().i();
        builder.a("content-type", "application/json");
        return chain.a(builder.b());
    }
}
