/*
 * Reply to a user lookup by id, pairing the BaseResponse envelope with a single LiveUserBean in
 * data, which stays null when unset.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

/**
 * 根据ID获取直播的用户信息
 */
public class GetLiveUserInfoResponse extends BaseResponse {
    public LiveUserBean data;

    public LiveUserBean getData() {
        return data;
    }

    public void setData(LiveUserBean data) {
        this.data = data;
    }
}
