/*
 * Holds one vote option: its id, its label text, its vote count and whether the current user chose
 * it. It is Serializable so that it can travel inside a serialized TabloidItemVote.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import java.io.Serializable;

public class TabloidItemVoteOption implements Serializable {
    public long   optionId;
    public String text;
    public int    count;
    /**
     * voted and count are set independently. Nothing here raises count when voted becomes true.
     */
    public boolean voted;

    public int getCount() {
        return count;
    }

    public long getOptionId() {
        return optionId;
    }

    public String getText() {
        return text;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
