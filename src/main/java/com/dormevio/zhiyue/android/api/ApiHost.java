package com.dormevio.zhiyue.android.api;

/**
 * The API servers the app can talk to. The code is what the settings store keeps for the chosen
 * server; the domain is its host name.
 */
public enum ApiHost {
    Release(0, "app.cityapp.example"),
    Test(1, "app-test.cityapp.example"),
    Pre(2, "app-pre.cityapp.example"),
    Old(3, "app-old.cityapp.example");

    private final int code;
    private final String domain;

    ApiHost(int code, String domain) {
        this.code = code;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getHost() {
        return domain;
    }
}
