/*
 * A BaseResponse whose data payload is a LiveRoomCloseBean, with a plain getter and setter.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

public class CloseLiveRoomResponse extends BaseResponse {
    public LiveRoomCloseBean data;

    public LiveRoomCloseBean getData() {
        return data;
    }

    public void setData(LiveRoomCloseBean data) {
        this.data = data;
    }
}
