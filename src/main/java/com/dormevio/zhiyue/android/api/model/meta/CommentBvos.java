/*
 * Serializable page of comments: the regular items, the hot comments, grab winners, users and
 * helper users, with a next string for paging. Each getter returns its stored field unchanged.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import java.io.Serializable;
import java.util.List;

/**
 * One page of comments, the hot ones and the winners of a grab.
 */
public class CommentBvos implements Serializable {
    public List<CommentBvo> items;
    public String next;
    public List<GrabWinnerMeta> winners;
    public int likes;
    /**
     * total is a String while likes is an int, so callers must parse total before doing arithmetic
     * with it.
     */
    public String total;
    public List<UserInfo> users;
    public List<CommentBvo> hot;
    /**
     * Holds one comment id as text; nothing here checks that it appears among items or hot.
     */
    public String usedCommentId;
    public String regionName;
    public List<VoUserMe> helpUsers;

    public List<CommentBvo> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    public List<GrabWinnerMeta> getWinners() {
        return winners;
    }

    public int getLikes() {
        return likes;
    }

    public String getTotal() {
        return total;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public List<CommentBvo> getHot() {
        return hot;
    }

    public String getUsedCommentId() {
        return usedCommentId;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<VoUserMe> getHelpUsers() {
        return helpUsers;
    }
}
