// Stand-in for the in-house OkHttp wrapper "okhttplib" (not served): requests go through OkHttp (served).
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

/** Told the answer of a request; parserResultBean names the bean the body is parsed into (null: none). */
public class BaseCallback<T> {
    public void onResponse(HttpInfo info) throws IOException {
    }

    public Class<T> parserResultBean() {
        return null;
    }

    /** The container the body holds beans in: List.class (a JSON array), Map.class (an object of beans by key), or null (one bean). */
    public Class parserResultListOrMap() {
        return null;
    }
}
