/*
 * Response envelope that pairs integer code and result fields with a page of thank records in data
 * and a separate top-level next string.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import java.io.Serializable;

public class MutualNewThankBean implements Serializable {
    public int code;
    /**
     * Holds the page content. It has its own next field, distinct from the next on this envelope.
     */
    public MutualNewThankData data;
    public String next;
    public int result;

    public int getCode() {
        return code;
    }

    public MutualNewThankData getData() {
        return data;
    }

    public String getNext() {
        return next;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(MutualNewThankData data) {
        this.data = data;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
