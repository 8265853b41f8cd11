/*
 * Carries a result envelope of integer code and result, a message string and a
 * NormalResultCodeData payload. The accessors do no checks, so an absent payload stays null, and
 * following can be reached only through data after testing it.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class NormalResultCode implements Serializable {

    public int code;

    public NormalResultCodeData data;

    public String message;

    public int result;

    public int getCode() {
        return code;
    }

    public NormalResultCodeData getData() {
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

    public void setData(NormalResultCodeData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
