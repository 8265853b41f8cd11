/*
 * Holds a group's name, id, description, image id, type and two int flags, visible and apply. Both
 * flags have setters but no getters here, so they can be read only through the public fields.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;

public class GroupMeta implements Serializable {
    public String name;
    public String id;
    public String desc;
    public String imageId;
    public int type;
    public int visible;
    public int apply;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageId() {
        return imageId;
    }

    public int getType() {
        return type;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

}
