package com.dormevio.zhiyue.android.api.model.meta;

/**
 * An action answer that also hands back a token for the next request.
 */
public class ActionMessageWithToken extends ActionMessage {
    public String token;

    public ActionMessageWithToken() {
    }

    public ActionMessageWithToken(VoActionResultWithToken result) {
        super(result);
        this.token = result.getToken();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
