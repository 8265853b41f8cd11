package com.dormevio.zhiyue.android.view.activity.livebase.model;

import java.io.Serializable;

/**
 * Envelope of every live API answer: code 0 means success, message explains a failure.
 */
public class BaseResponse implements Serializable {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
