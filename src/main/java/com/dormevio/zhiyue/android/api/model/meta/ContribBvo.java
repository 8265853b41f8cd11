/*
 * Serializable post record: image ids, author UserInfo, id, text, title and a long creation time,
 * each returned unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ContribBvo implements Serializable {
    /**
     * getImageIds returns this list itself, so changes made through it affect this object.
     */
    public List<String> imageIds;
    public UserInfo user;
    public String id;
    public String text;
    public long createTime;
    public String title;

    public List<String> getImageIds() {
        return imageIds;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

}
