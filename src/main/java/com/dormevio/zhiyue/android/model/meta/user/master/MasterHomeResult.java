/*
 * Serializable wrapper that pairs two string fields, code and result, with a MasterHomeData
 * payload; every field starts null and changes only through its setter or direct field access.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;

public class MasterHomeResult implements Serializable {
    public String code;
    public MasterHomeData data;
    public String result;

    public String getCode() {
        return code;
    }

    public MasterHomeData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(MasterHomeData data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
