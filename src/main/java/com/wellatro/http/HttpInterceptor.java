package com.wellatro.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import t.b0;
import t.d0;
import t.x_2;

public class HttpInterceptor implements x_2 {
    public HashMap<String, String> header;

    public HttpInterceptor(HashMap<String, String> header) {
        // The map is kept by reference and read on each request, so later changes to it reach
        // later requests. A null map fails on the first request.
        this.header = header;
    }

    @Override
    public d0 intercept(x_2.a chain) throws IOException {
        b0 request = chain.request();
        b0.a builder = request.i();
        // Entries are applied in HashMap order. An empty map forwards the request with no headers
        // added.
        for (Map.Entry<String, String> entry : header.entrySet()) {
            builder.a(entry.getKey(),entry.getValue());
        }
        return chain.a(builder.b());
    }
}
