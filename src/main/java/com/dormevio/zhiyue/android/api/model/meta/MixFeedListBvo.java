/*
 * Wraps a MixFeedBvo page in the same envelope shape as the other responses here: integer code and
 * result plus a message. The accessors do no checking, so data may be null and should be tested
 * before its lists are read.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MixFeedListBvo implements Serializable {

    public int code;

    public MixFeedBvo data;

    public String message;

    public int result;

    public int getCode() {
        return code;
    }

    public MixFeedBvo getData() {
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

    public void setData(MixFeedBvo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
