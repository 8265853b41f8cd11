/*
 * Holds an employer's statistics: the longs corpId and partnerId, five int counters and an
 * updateTime string. It shares the names posts, views, calls, contacts and updateTime with
 * EmployeeStat but has no common superclass, so a change to a shared field must be made in both
 * classes.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

/**
 * 招聘者看到的简历状态
 */
public class EmployerStat implements Serializable {
    /**
     * 单位ID
     */
    public long   corpId;
    /**
     * partnerId has no description here; like corpId it is a long that reads 0 until set.
     */
    public long   partnerId;
    /**
     * 投递简历数
     */
    public int    posts;
    /**
     * 被查看数
     */
    public int    views;
    /**
     * 收到留言数
     */
    public int    receive;
    /**
     * 拨打电话数
     */
    public int    calls;
    /**
     * 主动联系数
     */
    public int    contacts;
    /**
     * 数据更新时间
     */
    public String updateTime;

    /**
     * Each accessor below reads or writes its public field directly, so values set through fields
     * and through setters are the same data.
     */
    public int getCalls() {
        return calls;
    }

    public int getContacts() {
        return contacts;
    }

    public long getCorpId() {
        return corpId;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public int getPosts() {
        return posts;
    }

    public int getReceive() {
        return receive;
    }

    public String getUpdateTime() {
        return updateTime;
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

    public void setCorpId(long corpId) {
        this.corpId = corpId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
