/*
 * A Serializable result of closing a live room: the roomId, two int counts (distinctCount and
 * minutes), a boolean playback flag and a list of LiveRoomBean entries, each with a plain getter
 * and setter.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间关闭返回的实体
 */
public class LiveRoomCloseBean implements Serializable {
    public int distinctCount;
    public int minutes;
    public String roomId;
    public boolean playback;
    /**
     * rooms stays null until set; nothing here supplies an empty list.
     */
    public List<LiveRoomBean> rooms;

    public int getDistinctCount() {
        return distinctCount;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getRoomId() {
        return roomId;
    }

    public List<LiveRoomBean> getRooms() {
        return rooms;
    }

    /**
     * Uses the is- prefix because playback is a boolean here.
     */
    public boolean isPlayback() {
        return playback;
    }

    public void setDistinctCount(int distinctCount) {
        this.distinctCount = distinctCount;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setPlayback(boolean playback) {
        this.playback = playback;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRooms(List<LiveRoomBean> rooms) {
        this.rooms = rooms;
    }
}
