/*
 * Holds two int counts, mps and contribs. The two-argument constructor sets both together, and the
 * empty constructor leaves both at 0.
 */
package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;

/**
 * The new-item counts of the user's own menu entries.
 */
public class UserOtherCount implements Serializable {
    public int mps;
    public int contribs;

    public UserOtherCount() {
    }

    public UserOtherCount(int mps, int contribs) {
        this.mps = mps;
        this.contribs = contribs;
    }

    public int getMps() {
        return mps;
    }

    public int getContribs() {
        return contribs;
    }

}
