/*
 * Serializable holder for agreedCnt and helpCnt, the same two counters as MutualRankBeanData, plus
 * an int position.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import java.io.Serializable;

public class MutualRankBeanExtInfo implements Serializable {
    public int agreedCnt;
    public int helpCnt;
    public int position;

    public int getAgreedCnt() {
        return agreedCnt;
    }

    public int getHelpCnt() {
        return helpCnt;
    }

    public int getPosition() {
        return position;
    }

    public void setAgreedCnt(int agreedCnt) {
        this.agreedCnt = agreedCnt;
    }

    public void setHelpCnt(int helpCnt) {
        this.helpCnt = helpCnt;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
