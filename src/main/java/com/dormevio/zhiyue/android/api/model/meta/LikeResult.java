/*
 * Serializable reply with an int code and a String message, read through plain getters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class LikeResult implements Serializable {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
