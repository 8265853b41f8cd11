/*
 * Carries a response envelope made of an integer code and result, a text message and a LoginUiData
 * payload. Each accessor reads or writes its field with no check, so absent values stay null or
 * zero.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class LoginUiInfo implements Serializable {

    public int code;

    public LoginUiData data;

    public String message;

    public int result;

    public int getCode() {
        return code;
    }

    public LoginUiData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(LoginUiData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
