/*
 * Serializable reply with an int code, an int message and a String data, each returned unchanged
 * by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class DeleteServiceResult implements Serializable {
    public int code;
    public int message;
    public String data;

    public int getCode() {
        return code;
    }

    public int getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

}
