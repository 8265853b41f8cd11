/*
 * A BaseResponse whose data payload is a LiveRoomBean, with a plain getter and setter.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

public class CreateLiveRoomResponse extends BaseResponse {
    public LiveRoomBean data;

    public LiveRoomBean getData() {
        return data;
    }

    public void setData(LiveRoomBean data) {
        this.data = data;
    }
}
