package com.dormevio.zhiyue.android.view.activity.live.model;

/**
 * The RTC room token for joining a room (data).
 */
public class RoomToken extends BaseResultModel {
    public String data;

    public String getData() {
        return data;
    }
}
