/*
 * Serializable holder for one user entry: an avatar string plus anonymous, level, role and userId
 * int values, each read and written directly; unset ints read 0 and an unset avatar reads null.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import java.io.Serializable;

public class TopicListHeadUserBean implements Serializable {
    public int anonymous;
    public String avatar;
    public int level;
    public int role;
    /**
     * userId is an int, so ids beyond the int range cannot be held.
     */
    public int userId;

    public int getAnonymous() {
        return anonymous;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public int getRole() {
        return role;
    }

    public int getUserId() {
        return userId;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
