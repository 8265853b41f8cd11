/*
 * Counts for one article: likes, agrees, comments, shares and exposes. Each count except exposes
 * has a setter, so those four can be changed in place while exposes keeps the value it came with.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ArticleStatBvo implements Serializable {
    public int likes;
    /**
     * agrees is kept apart from likes; neither is worked out from the other.
     */
    public int agrees;
    public int comments;
    public int shares;
    public int exposes;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getAgrees() {
        return agrees;
    }

    public void setAgrees(int agrees) {
        this.agrees = agrees;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getExposes() {
        return exposes;
    }

}
