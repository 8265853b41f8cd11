/*
 * Holds a user's job-seeker statistics as four int counters plus a userId and an updateTime
 * string, with plain getters and setters over public fields.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

/**
 * 求职者看到的简历状态
 */
public class EmployeeStat implements Serializable {
    /**
     * userId is the only long field. The counters start at 0 and updateTime at null until set, and
     * updateTime is kept as text that this class does not parse.
     */
    public long userId;
    /**
     * 投递简历数
     */
    public int    posts;
    /**
     * 被查看数
     */
    public int    views;
    /**
     * 被联系数
     */
    public int    contacts;
    /**
     * 被拨打电话数
     */
    public int    calls;
    /**
     * 数据更新时间
     */
    public String updateTime;

    public int getCalls() {
        return calls;
    }

    public int getContacts() {
        return contacts;
    }

    public int getPosts() {
        return posts;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public int getViews() {
        return views;
    }

    public void setCalls(int calls) {
        this.calls = calls;
    }

    public void setContacts(int contacts) {
        this.contacts = contacts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
