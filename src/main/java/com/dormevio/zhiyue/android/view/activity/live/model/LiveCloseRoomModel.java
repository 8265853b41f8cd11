package com.dormevio.zhiyue.android.view.activity.live.model;

/**
 * 关闭直播间结果: how many distinct viewers came and how long the room was live.
 */
public class LiveCloseRoomModel extends BaseResultModel {
    public CloseData data;

    public static class CloseData implements java.io.Serializable {
        public int distinctCount;
        public long minutes;
    }
}
