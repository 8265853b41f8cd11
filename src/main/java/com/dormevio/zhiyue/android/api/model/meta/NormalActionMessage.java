/*
 * Wraps a NormalActionMessageData payload with an integer code and result. Unlike the sibling
 * envelopes it has no message field, and its accessors do no checks, so data may be null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.NormalActionMessageData;

import java.io.Serializable;

public class NormalActionMessage implements Serializable {

    public int code;

    public NormalActionMessageData data;

    public int result;

    public int getCode() {
        return code;
    }

    public NormalActionMessageData getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(NormalActionMessageData data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
