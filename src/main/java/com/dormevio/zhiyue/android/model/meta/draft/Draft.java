package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

/**
 * Something the user wrote that waits to be sent. It is kept (as JSON) until the upload
 * succeeds; uploadStat and reason say how the last upload went.
 */
public abstract class Draft implements Serializable {
    public String reason;
    public int uploadStat;
    public String areaId;
    public long post_time;
    public String postText;
    public boolean changed;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getUploadStat() {
        return uploadStat;
    }

    public void setUploadStat(int uploadStat) {
        this.uploadStat = uploadStat;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public Draft() {
    }

    public Draft(long postTime, String postText) {
        this.post_time = postTime;
        this.postText = postText;
    }

    /** The kind of draft, which decides where it is stored. */
    public abstract DraftType type();

    /** The word shown before upload notices for this kind of draft. */
    public abstract String name();

    public long getPost_time() {
        return post_time;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
        this.changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    /** The text for a notice: the first 20 characters of the post. */
    public String viewPostText() {
        if (postText == null) {
            return "";
        }
        return postText.length() > 20 ? postText.substring(0, 20) + "..." : postText;
    }

}
