/*
 * Serializable notification about a post: the acting user, a long time, an int type, a target and
 * a comment CommentBvo, and the ContribBvo post it concerns. Getters return the stored fields
 * unchanged.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ContribMessageBvo implements Serializable {
    public UserInfo actionUser;
    public long time;
    public int type;
    public CommentBvo target;
    public CommentBvo comment;
    public ContribBvo post;

    public UserInfo getActionUser() {
        return actionUser;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public CommentBvo getTarget() {
        return target;
    }

    public CommentBvo getComment() {
        return comment;
    }

    public ContribBvo getPost() {
        return post;
    }

}
