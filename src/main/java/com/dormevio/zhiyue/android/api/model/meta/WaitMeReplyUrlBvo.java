/*
 * Carries three values for one response, two strings and an int total, through public fields and
 * pass-through accessors; nothing is validated, so unset values read null or 0.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * 在等我模块点击IM回复，返回的bvo
 */
public class WaitMeReplyUrlBvo implements Serializable {

    /**
     * Held as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    public String shareExtScore;
    public String shareExtScoreText;
    public int total;

    public String getShareExtScore() {
        return shareExtScore;
    }

    public void setShareExtScore(String shareExtScore) {
        this.shareExtScore = shareExtScore;
    }

    public String getShareExtScoreText() {
        return shareExtScoreText;
    }

    public void setShareExtScoreText(String shareExtScoreText) {
        this.shareExtScoreText = shareExtScoreText;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
