/*
 * Holds one task's display and reward values: texts, URLs, an int progress and max pair, int state
 * values and a LinkBvo, all public with plain accessors and no validation. Reward values are
 * strings rather than numbers, so any arithmetic on them needs parsing by the caller.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ScoreTaskMete implements Serializable {

    /**
     * done, type and btnStatus are raw ints that read as 0 when unset; this class assigns no
     * meaning to their values.
     */
    public int done;
    public int type;
    public String title;
    public String desc;
    public String url;
    /**
     * rewardScore and rewardExp are strings, so a value such as "10" must be parsed before adding,
     * and a non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public String rewardScore;
    public String rewardExp;
    public String rewardUrl;
    public String rewardDesc;
    public String btnText;
    /**
     * progress and max are stored independently; nothing keeps progress within 0..max or max above
     * 0, so a caller computing progress / max must guard against a max of 0, since for example 3 /
     * 0 in int arithmetic throws ArithmeticException.
     */
    public int progress;
    public int max;
    public String alarm;
    public int btnStatus;
    public String action;
    /**
     * link reads as null until set, and serializing a task also serializes a non-null LinkBvo.
     */
    public LinkBvo link;

    public String getAction() {
        return action;
    }

    public String getAlarm() {
        return alarm;
    }

    public int getBtnStatus() {
        return btnStatus;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getDesc() {
        return desc;
    }

    public int getDone() {
        return done;
    }

    public LinkBvo getLink() {
        return link;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public String getRewardExp() {
        return rewardExp;
    }

    public String getRewardScore() {
        return rewardScore;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public void setLink(LinkBvo link) {
        this.link = link;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setRewardExp(String rewardExp) {
        this.rewardExp = rewardExp;
    }

    public void setRewardScore(String rewardScore) {
        this.rewardScore = rewardScore;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
