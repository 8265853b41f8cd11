/*
 * Holds one live-room user as plain public fields, each with a matching getter and setter. It
 * implements Serializable, so an instance can travel in a Bundle or an Intent extra.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

import java.io.Serializable;

/**
 * 直播间用户
 */
public class LiveUserBean implements Serializable {
    /**
     * The string fields stay null until parsed or set.
     */
    public String userId;
    public String nickname;
    public String headImg;
    /**
     * 性别
     */
    public int sex;
    /**
     * 地区
     */
    public String region;
    /**
     * 是否申请了连麦
     */
    public boolean applyMic;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * The raw int is returned as stored; this class gives its values no meaning, and it is 0 until
     * set.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * This is false until setApplyMic or parsing sets it.
     */
    public boolean isApplyMic() {
        return applyMic;
    }

    public void setApplyMic(boolean applyMic) {
        this.applyMic = applyMic;
    }
}
