/*
 * Holds a reply's integer result, its message and a verify string, each returned unchanged by its
 * own getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoSendSmsResult implements Serializable {
    public int result;
    public String message;
    public String verify;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getVerify() {
        return verify;
    }

}
