/*
 * Carries a short Serializable summary of a tabloid for a feed entry: id, title, icon, type, count
 * and avatar URLs. It has no behaviour beyond its getters and setters.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import java.io.Serializable;
import java.util.List;

public class TabloidFeedBvo implements Serializable {
    public long   tabloidId;
    public String title;
    public String icon;
    public int    type;
    public int    count;
    /**
     * The avatar list is kept by reference and is null until set. Serializing an instance also
     * writes the list object that is held here.
     */
    public List<String> avatars;

    public List<String> getAvatars() {
        return avatars;
    }

    public int getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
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

    public void setIcon(String icon) {
        this.icon = icon;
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
