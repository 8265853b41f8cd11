/*
 * One user's entry in a ranking: position, avatar, name, score, agreement count and flag, and user
 * id, all kept as strings, plus a list of MasterHomeTalentsBean. agreedCnt and agreed are the only
 * fields with setters; the others change only by direct field access.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;
import java.util.List;

public class MasterRankUserBean implements Serializable {
    public String wPosition;
    public String avatar;
    public String name;
    public String score;
    /**
     * A count held as a string, so changing it means parsing the text and writing the new value
     * back through setAgreedCnt.
     */
    public String agreedCnt;
    public String agreed;
    public List<MasterHomeTalentsBean> talents;
    public String userId;

    /**
     * Named after the field with its lower-case w, not getWPosition.
     */
    public String getwPosition() {
        return wPosition;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getAgreedCnt() {
        return agreedCnt;
    }

    public void setAgreedCnt(String agreedCnt) {
        this.agreedCnt = agreedCnt;
    }

    public String getAgreed() {
        return agreed;
    }

    public void setAgreed(String agreed) {
        this.agreed = agreed;
    }

    public List<MasterHomeTalentsBean> getTalents() {
        return talents;
    }

    public String getUserId() {
        return userId;
    }

}
