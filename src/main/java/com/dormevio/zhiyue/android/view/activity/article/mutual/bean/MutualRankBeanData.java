/*
 * Rank payload that combines three int counters, an int next cursor, and two VoUserMe lists named
 * rank and self.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

import java.io.Serializable;
import java.util.List;

public class MutualRankBeanData implements Serializable {
    public int agreedCnt;
    public int helpCnt;
    /**
     * This cursor is an int. The thank-record pages use a String cursor instead, so paging code
     * cannot be shared between them without converting.
     */
    public int next;
    /**
     * rank and self have the same element type and either may be null. Nothing in this class links
     * the entries of one list to the other.
     */
    public List<VoUserMe> rank;
    public int replyedCnt;
    public List<VoUserMe> self;

    public int getAgreedCnt() {
        return agreedCnt;
    }

    public int getHelpCnt() {
        return helpCnt;
    }

    public int getNext() {
        return next;
    }

    public List<VoUserMe> getRank() {
        return rank;
    }

    public int getReplyedCnt() {
        return replyedCnt;
    }

    public List<VoUserMe> getSelf() {
        return self;
    }

    public void setAgreedCnt(int agreedCnt) {
        this.agreedCnt = agreedCnt;
    }

    public void setHelpCnt(int helpCnt) {
        this.helpCnt = helpCnt;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setRank(List<VoUserMe> rank) {
        this.rank = rank;
    }

    public void setReplyedCnt(int replyedCnt) {
        this.replyedCnt = replyedCnt;
    }

    public void setSelf(List<VoUserMe> self) {
        this.self = self;
    }
}
