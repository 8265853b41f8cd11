/*
 * Holds a list of ClerkBean items with int code and result values; the list stays null until set
 * and the getter returns it without copying.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;
import java.util.List;

public class ClerkResult implements Serializable {

    public int code;
    public List<ClerkBean> data;
    public int result;

    public int getCode() {
        return code;
    }

    public List<ClerkBean> getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<ClerkBean> data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
