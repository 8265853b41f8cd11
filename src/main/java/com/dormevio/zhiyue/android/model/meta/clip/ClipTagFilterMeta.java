/*
 * Describes a tag with a name, memo, icon, id, keywords, an int hot flag and a count. The children
 * list holds tags of the same type, which lets tags form a tree. Because the class is
 * Serializable, writing one tag also writes its whole non-null child tree.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;
import java.util.List;

public class ClipTagFilterMeta implements Serializable {
    public String name;
    public String memo;
    public String icon;
    public String tagId;
    public String keyWords;

    public int hot;

    public int getHot() {
        return hot;
    }

    /**
     * Returns true only when hot is exactly 1. For example, hot = 0, hot = 2 or hot = -1 each
     * return false.
     */
    public boolean isHot() {
        return hot == 1;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    /*
     * 任务的完成人数
     */
    public int count;

    /**
     * Elements have this same type, so the tree can nest to any depth. Walking it means recursing
     * into each child's own children list, which may be null.
     */
    public List<ClipTagFilterMeta> children;

    public List<ClipTagFilterMeta> getChildren() {
        return children;
    }

    public int getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getTagId() {
        return tagId;
    }

    public void setChildren(List<ClipTagFilterMeta> children) {
        this.children = children;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
