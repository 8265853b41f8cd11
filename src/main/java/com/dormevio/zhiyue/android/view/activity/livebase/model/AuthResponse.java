package com.dormevio.zhiyue.android.view.activity.livebase.model;

/**
 * 直播权限: data 0 没有权限, 1 有权限, 2 审核中, 3 审核未通过.
 */
public class AuthResponse extends BaseResponse {
    public int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
