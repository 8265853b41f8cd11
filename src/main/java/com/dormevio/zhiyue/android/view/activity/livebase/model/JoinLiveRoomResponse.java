/*
 * Wraps the answer to entering a room in the code and message envelope of BaseResponse. data holds
 * two alternative parts, each a plain public field with a getter and setter.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

import java.io.Serializable;

/**
 * 进入直播间: the room when it is live, or its closing statistics (stat) when it has ended.
 */
public class JoinLiveRoomResponse extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both fields start null. Per the class comment, room carries a live room and stat the summary
     * of an ended one, so a reader checks which of the two is set.
     */
    public static class DataBean implements Serializable {
        public JoinLiveRoomBean room;
        public LiveRoomCloseBean stat;

        public JoinLiveRoomBean getRoom() {
            return room;
        }

        public void setRoom(JoinLiveRoomBean room) {
            this.room = room;
        }

        public LiveRoomCloseBean getStat() {
            return stat;
        }

        public void setStat(LiveRoomCloseBean stat) {
            this.stat = stat;
        }
    }
}
