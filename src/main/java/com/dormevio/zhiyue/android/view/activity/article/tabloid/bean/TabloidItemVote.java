/*
 * Holds a vote attached to a tabloid item: its id, its description text and its options. It is
 * Serializable, so writing it also writes the option list and each TabloidItemVoteOption in it.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import java.io.Serializable;
import java.util.List;

public class TabloidItemVote implements Serializable {
    public long   voteId;
    public String voteDesc;
    /**
     * The options list is null until set and is stored by reference. A caller that changes the
     * list passed in also changes this vote.
     */
    public List<TabloidItemVoteOption> options;

    public List<TabloidItemVoteOption> getOptions() {
        return options;
    }

    public String getVoteDesc() {
        return voteDesc;
    }

    public long getVoteId() {
        return voteId;
    }

    public void setOptions(List<TabloidItemVoteOption> options) {
        this.options = options;
    }

    public void setVoteDesc(String voteDesc) {
        this.voteDesc = voteDesc;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }
}
