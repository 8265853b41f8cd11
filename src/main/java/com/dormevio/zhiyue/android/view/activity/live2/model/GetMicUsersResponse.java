/*
 * Reply carrying the list of mic users in data on top of the BaseResponse envelope; the accessors
 * store and return the list reference as given.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;

import java.util.List;

public class GetMicUsersResponse extends BaseResponse {
    public List<LiveMicUserBean> data;

    public List<LiveMicUserBean> getData() {
        return data;
    }

    public void setData(List<LiveMicUserBean> data) {
        this.data = data;
    }
}
