package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import java.io.Serializable;

/**
 * Serializable tag entry made of a String id, a display name and an int isTag flag. Its accessors
 * do nothing beyond reading and writing these fields.
 */
public class MutualTagsBean implements Serializable {
    public String id;
    /**
     * Stored as an int rather than a boolean. This class performs no checks on its value.
     */
    public int isTag;
    public String name;

    public String getId() {
        return id;
    }

    public int getIsTag() {
        return isTag;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsTag(int isTag) {
        this.isTag = isTag;
    }

    public void setName(String name) {
        this.name = name;
    }
}
