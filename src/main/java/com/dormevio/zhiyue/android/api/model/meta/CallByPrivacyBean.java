/*
 * Serializable reply holding an int code, an int message and a String data, each returned
 * unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class CallByPrivacyBean implements Serializable {
    public int code;
    public String data;
    public int message;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public int getMessage() {
        return message;
    }

}
