/*
 * Envelope for rank results. Its code and result are Strings, unlike the int fields in
 * MutualNewThankBean, so the two envelopes cannot share status checks.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import java.io.Serializable;

public class MutualRankBean implements Serializable{
    public String  code;
    public MutualRankBeanData  data;
    public  String result;

    public String getCode() {
        return code;
    }

    public MutualRankBeanData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(MutualRankBeanData data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
