/*
 * Represents one row of tabloid history: id, title, icon, type and issue label. It is a plain
 * holder with getters and setters. TabloidHistoryBvo collects a page of these rows.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

public class TabloidHistoryBean {
    public long tabloidId;
    public String title;
    public String icon;
    public int    type;
    public String issue;

    public String getIcon() {
        return icon;
    }

    public String getIssue() {
        return issue;
    }

    public long getTabloidId() {
        return tabloidId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setTabloidId(long tabloidId) {
        this.tabloidId = tabloidId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
