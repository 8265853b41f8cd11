/*
 * Describes one tabloid issue: its id, title, images, issue label, type, participant count and
 * nextId. It also holds its hot comments, its article items and avatar URLs. The items are
 * TabloidItemArticleBean objects, each of which can point back to a TabloidBean. Unlike
 * TabloidArticleBean, this class is not Serializable.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;

import java.util.List;

public class TabloidBean {

    /**
     * These are candidate values for type. Nothing in this class checks type against them, so any
     * other int is stored and returned unchanged.
     */
    public static final int TABLOID_TYPE_MORNING = 1;
    public static final int TABLOID_TYPE_NIGHT = 2;

    public long tabloidId;
    public String title;
    public String headImage;
    public String icon;
    public String issue;
    public int type;
    public int count;
    public long nextId;
    public List<CommentBvo> hotComments;
    /**
     * The three list fields keep whatever reference the setter is given and are null until set.
     * Callers must null-check them before iterating.
     */
    public List<TabloidItemArticleBean> items;
    public List<String> avatars;

    public List<String> getAvatars() {
        return avatars;
    }

    public int getCount() {
        return count;
    }

    public String getHeadImage() {
        return headImage;
    }

    public List<CommentBvo> getHotComments() {
        return hotComments;
    }

    public String getIcon() {
        return icon;
    }

    public String getIssue() {
        return issue;
    }

    public List<TabloidItemArticleBean> getItems() {
        return items;
    }

    public long getNextId() {
        return nextId;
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

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setHotComments(List<CommentBvo> hotComments) {
        this.hotComments = hotComments;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setItems(List<TabloidItemArticleBean> items) {
        this.items = items;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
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
