/*
 * Serializable record of a clipId with badge and ab strings. EiDataBean holds a list of these in
 * its clips field, so any field change here also changes that payload.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class CommitClip implements Serializable{

    public String clipId;
    public String badge;
    public String ab;

    public String getClipId() {
        return clipId;
    }

    public String getBadge() {
        return badge;
    }

    public String getAb() {
        return ab;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }
}
