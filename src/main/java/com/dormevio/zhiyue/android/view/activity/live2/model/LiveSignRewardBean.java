/*
 * Serializable pair describing one daily sign-in reward in the live room; both the day and the
 * reward are kept as plain strings.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import java.io.Serializable;

/**
 * 直播间的每日签到奖励
 */
public class LiveSignRewardBean implements Serializable {
    public String day;
    public String reward;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
