package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The server's action answer with a token for the next request.
 */
public class VoActionResultWithToken extends VoActionResult {
    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
