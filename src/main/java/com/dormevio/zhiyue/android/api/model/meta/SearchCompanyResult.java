/*
 * Envelope of two int codes, a message and a list of VoSearchCompany entries, all public and
 * mutable with plain accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class SearchCompanyResult implements Serializable {
    public int result;
    public int code;
    /**
     * The list is stored and returned by reference and reads as null when never set, so callers
     * must handle both null and empty.
     */
    public List<VoSearchCompany> data;
    public String message;

    public int getCode() {
        return code;
    }

    public List<VoSearchCompany> getData() {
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

    public void setData(List<VoSearchCompany> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
