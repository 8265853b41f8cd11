/*
 * A LiveUserBean extended with the user's mic seat index and int mic and camera status values,
 * each with a plain getter and setter.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.message.bean;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

/**
 * 用户实体
 */
public class TargetLiveUserBean extends LiveUserBean{

    /**
     * 连麦位索引
     */
    public int index;
    /**
     * 是否是闭麦
     */
    public int micStatus;

    /**
     * 是否开启的摄像头
     */
    public int videoStatus;

    /**
     * All three ints default to 0 when never set, so a stored 0 cannot be told apart from an unset
     * value.
     */
    public int getIndex() {
        return index;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
}
