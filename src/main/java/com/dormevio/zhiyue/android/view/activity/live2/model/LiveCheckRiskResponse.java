/*
 * Risk-check reply whose result is a boxed Boolean, so callers must allow for null as well as true
 * and false.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;

/**
 * 直播风控
 */
public class LiveCheckRiskResponse extends BaseResponse {
    public Boolean data;

    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }
}
