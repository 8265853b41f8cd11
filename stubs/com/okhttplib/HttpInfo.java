// Stand-in for the in-house OkHttp wrapper "okhttplib" (not served): requests go through OkHttp (served).
package com.okhttplib;

import java.util.Map;

/**
 * One request and its answer: url and params sent, HTTP status (retCode, -1 when no answer came),
 * body text, error text, and the body parsed into the callback's bean. Obfuscated names kept as the
 * callers use them: bpF() = body text, bpI() = error text, d() = the parsed data.
 */
public class HttpInfo {
    private final String url;
    private final Map<String, String> params;
    private int retCode = -1;
    private String body;
    private String error;
    private Object data;

    HttpInfo(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    void setAnswer(int retCode, String body, String error, Object data) {
        this.retCode = retCode;
        this.body = body;
        this.error = error;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isSuccessful() {
        return retCode >= 200 && retCode < 300;
    }

    public Object getData() {
        return data;
    }

    public Object d() {
        return data;
    }

    public String bpF() {
        return body;
    }

    public String bpI() {
        return error;
    }
}
