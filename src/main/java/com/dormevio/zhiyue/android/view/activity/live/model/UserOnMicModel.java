package com.dormevio.zhiyue.android.view.activity.live.model;

/**
 * 上麦结果: the room token the new mic user joins the RTC room with.
 */
public class UserOnMicModel extends BaseResultModel {
    public MicData data;

    public static class MicData implements java.io.Serializable {
        public String roomToken;
    }
}
