/*
 * Holds one row of a grab result board: the user's id, name and avatar, the amount, floor and
 * rank, and two agree counters.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;

public class GrabWinnerMeta implements Serializable {
    public int agrees;
    public int agreed;
    public String avatar;
    public String userId;
    public String name;
    public int amount;
    public int floor;
    public int rank;

    /**
     * agrees and agreed are the only fields with setters, so they alone can be changed through
     * methods after the object is filled.
     */
    public int getAgrees() {
        return agrees;
    }

    public void setAgrees(int agrees) {
        this.agrees = agrees;
    }

    public int getAgreed() {
        return agreed;
    }

    public void setAgreed(int agreed) {
        this.agreed = agreed;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public int getFloor() {
        return floor;
    }

    public int getRank() {
        return rank;
    }

}
