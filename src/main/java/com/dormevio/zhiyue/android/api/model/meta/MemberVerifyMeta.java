/*
 * Serializable reply with an int code, a String message and an othUser string, each returned
 * unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MemberVerifyMeta implements Serializable {
    public int code;
    public String message;
    public String othUser;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOthUser() {
        return othUser;
    }

}
