/*
 * Carries three int values, audit, like and likeCount, as a Serializable bean with public fields
 * and plain accessors; each is 0 when never set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class UserInfoExpert implements Serializable {

    public int audit;
    public int like;
    public int likeCount;

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
