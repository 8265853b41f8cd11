/*
 * Wraps a response holding two int fields, code and result, and an ExpertSearchSuggestionDataBean
 * payload. The accessors set and return these fields without checks. Because the class is
 * Serializable, the payload type must also be serializable for writing to succeed.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

public class ExpertSearchSuggestionBean implements Serializable {
    public int code;
    public ExpertSearchSuggestionDataBean data;
    public int result;

    public int getCode() {
        return code;
    }

    public ExpertSearchSuggestionDataBean getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ExpertSearchSuggestionDataBean data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
