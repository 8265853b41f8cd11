/*
 * Serializable description of a clip: a fixed image, a FixLink target, a pop link, clip, item and
 * record ids, a name and three time values. Each value is exposed unchanged by a getter, and the
 * class neither sets nor checks any field, so fields left unset stay null or zero.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ClipInfo implements Serializable {
    public String fixImage;
    public FixLink fixLink;
    public String popLink;
    public String clipId;
    public String name;
    public int updateTime;
    public int ctime;
    /**
     * createTime is a long while updateTime and ctime are int, so copying createTime into either
     * of them needs a narrowing cast.
     */
    public long createTime;
    public String id;
    public String itemId;

    public String getFixImage() {
        return fixImage;
    }

    public FixLink getFixLink() {
        return fixLink;
    }

    public String getPopLink() {
        return popLink;
    }

    public String getClipId() {
        return clipId;
    }

    public String getName() {
        return name;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getCtime() {
        return ctime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

}
