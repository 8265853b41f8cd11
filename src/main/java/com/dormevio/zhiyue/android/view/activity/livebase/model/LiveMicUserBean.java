/*
 * A LiveUserBean extended with a mic seat index and int mic and camera status values; its fields
 * match those of TargetLiveUserBean.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

/**
 * 用户实体
 */
public class LiveMicUserBean extends LiveUserBean{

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
     * All three ints stay at 0 until set.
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
