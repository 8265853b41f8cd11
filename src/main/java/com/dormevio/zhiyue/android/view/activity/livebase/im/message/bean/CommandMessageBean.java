/*
 * A Serializable holder for one live-room command: an operate code, the sending and target users
 * as TargetLiveUserBean with seat and mic and camera state, the room, and free-form msg and extra
 * strings. Each field has a plain getter and setter with no checks, so any value, null included,
 * is kept as given.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.message.bean;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;

import java.io.Serializable;

/**
 * Java serialization needs each non-null field object to be serializable as well; LiveRoomBean
 * implements Serializable.
 */
public class CommandMessageBean implements Serializable {

    public String msg;
    /**
     * 操作
     */
    public int operate;
    /**
     * 当前用户
     */
    public TargetLiveUserBean sendUser;
    public String extra;

    /**
     * 房间实体
     */
    public LiveRoomBean room;

    /**
     * 目标用户
     */
    public TargetLiveUserBean targetUser;

    public String getExtra() {
        return extra;
    }

    public String getMsg() {
        return msg;
    }

    public int getOperate() {
        return operate;
    }

    public LiveRoomBean getRoom() {
        return room;
    }

    public TargetLiveUserBean getSendUser() {
        return sendUser;
    }

    public TargetLiveUserBean getTargetUser() {
        return targetUser;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setRoom(LiveRoomBean room) {
        this.room = room;
    }

    public void setSendUser(TargetLiveUserBean sendUser) {
        this.sendUser = sendUser;
    }

    public void setTargetUser(TargetLiveUserBean targetUser) {
        this.targetUser = targetUser;
    }
}
