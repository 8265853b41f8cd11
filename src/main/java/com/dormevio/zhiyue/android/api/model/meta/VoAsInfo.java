/*
 * Holds an account id and a token as two strings, each read through a getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoAsInfo implements Serializable {
    public String accId;
    public String token;

    public String getAccId() {
        return accId;
    }

    public String getToken() {
        return token;
    }

}
