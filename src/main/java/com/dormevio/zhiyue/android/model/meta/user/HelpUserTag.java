/*
 * Pairs a tag name with a string tagId as public fields with direct accessors; HelpUser holds
 * these in its tags list.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

/**
 * 认识的人 热心的人标签
 */
public class HelpUserTag implements Serializable {

    public String name;

    public String tagId;

    public String getName() {
        return name;
    }

    public String getTagId() {
        return tagId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
