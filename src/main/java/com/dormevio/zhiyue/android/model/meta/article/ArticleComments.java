/*
 * Carries one response of an article's comments: a regular page in items with its cursor next and
 * a total kept as text, a separate hot list, a like count, grab winners and the users involved.
 * Everything is plain public fields with getters and setters. Among the methods, only setGrabUsers
 * writes regionName, and it always does so together with users.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import java.io.Serializable;
import java.util.List;

/**
 * The comments of an article as the comment lists show them.
 */
public class ArticleComments implements Serializable {
    public List<ArticleComment> items;
    /**
     * Kept as a String, so any numeric use has to parse it.
     */
    public String total;
    /**
     * The paging cursor for the following page of items; setNext lets the caller move it after
     * loading more.
     */
    public String next;
    public int likes;
    public List<GrabWinnerMeta> winners;
    public List<ArticleComment> hot;
    public List<UserInfo> users;
    public String regionName;

    public List<ArticleComment> getItems() {
        return items;
    }

    public String getTotal() {
        return total;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public int getLikes() {
        return likes;
    }

    public List<GrabWinnerMeta> getWinners() {
        return winners;
    }

    public List<ArticleComment> getHot() {
        return hot;
    }

    public void setItems(List<ArticleComment> items) {
        this.items = items;
    }

    public void setHot(List<ArticleComment> hot) {
        this.hot = hot;
    }

    public void setWinners(List<GrabWinnerMeta> winners) {
        this.winners = winners;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        // Changes users alone, so a regionName stored by an earlier setGrabUsers stays in place.
        this.users = users;
    }

    /** The users of a grab's comments and the region the grab ran in. */
    public void setGrabUsers(List<UserInfo> users, String regionName) {
        // Both fields are written in one call, so the users and the region they go with cannot
        // drift apart through this method.
        this.users = users;
        this.regionName = regionName;
    }

    public String getRegionName() {
        return regionName;
    }

}
