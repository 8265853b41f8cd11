/*
 * Serializable group list entry holding type, name, avatar, column type, memo, tags, type name and
 * icon strings plus an unread message count. The count is the only field with a setter, so it is
 * the one value other code updates through a method after parsing.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MpGroupsItem implements Serializable {
    public String type;
    public String name;
    public String avatar;
    public String columnType;
    /**
     * setUnReadMessageCount accepts any int, negatives included; nothing clamps it.
     */
    public int unReadMessageCount;
    public String memo;
    public String columnUserTags;
    public String typeName;
    public String bottomRightIcon;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getColumnType() {
        return columnType;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public String getMemo() {
        return memo;
    }

    public String getColumnUserTags() {
        return columnUserTags;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getBottomRightIcon() {
        return bottomRightIcon;
    }

}
