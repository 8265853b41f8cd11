package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * A sign-in vendor as the server describes it, with the keys the app uses for it.
 */
public class VoVendor implements Serializable {
    public Key key;

    public Key getKey() {
        return key;
    }

    /**
     * The app's token (app id) and secret at the vendor.
     */
    public static class Key implements Serializable {
        public String token;
        public String secret;

        public String getToken() {
            return token;
        }

        public String getSecret() {
            return secret;
        }

    }
}
