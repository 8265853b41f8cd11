/*
 * Records how the current user acted on an article: agreed, starred, a liked count and a comment
 * count. The three-argument constructor sets everything except comments, which stays 0.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

/**
 * What the signed-in user did with an article.
 */
public class UserStat implements Serializable {
    public boolean agreed;
    public boolean starred;
    public int liked;
    public int comments;

    public boolean isAgreed() {
        return agreed;
    }

    public boolean isStarred() {
        return starred;
    }

    public int getLiked() {
        return liked;
    }

    public int getComments() {
        return comments;
    }

    public UserStat() {
    }

    public UserStat(int liked, boolean agreed, boolean starred) {
        this.liked = liked;
        this.agreed = agreed;
        this.starred = starred;
    }

    /**
     * Returns the same liked field as getLiked, so the two getters always agree.
     */
    public int getLikes() {
        return liked;
    }

}
