/*
 * Counts for one article (likes, comments, agrees, subscribes, shares) held as plain ints, all
 * starting at 0. Only commentCount, agrees, subscribe and shareCount have setters; likeCount and
 * likes can be changed only through the public fields.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class ArticleStat implements Serializable {
    /**
     * Independent of likes below; each has its own getter, and nothing here copies one into the
     * other.
     */
    public int likeCount;
    public int commentCount;
    public int agrees;
    public int likes;
    public int subscribe;
    public int shareCount;

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getAgrees() {
        return agrees;
    }

    public void setAgrees(int agrees) {
        this.agrees = agrees;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getLikes() {
        return likes;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

}
