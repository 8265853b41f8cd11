/*
 * Serializable wrapper with the same code, data and result shape as MasterHomeResult, but carrying
 * a MasterRankData payload; all three fields are public and start null until assigned.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;

public class MasterRankResult implements Serializable {

    public String code;
    public MasterRankData data;
    public String result;

    public String getCode() {
        return code;
    }

    public MasterRankData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(MasterRankData data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
