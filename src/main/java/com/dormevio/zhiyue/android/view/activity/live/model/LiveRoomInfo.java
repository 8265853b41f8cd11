package com.dormevio.zhiyue.android.view.activity.live.model;

/**
 * A newly opened room: its details, token and push address (data).
 */
public class LiveRoomInfo extends BaseResultModel {
    public Data data;

    public Data getData() {
        return data;
    }
}
