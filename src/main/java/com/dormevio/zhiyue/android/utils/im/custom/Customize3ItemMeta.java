/*
 * Describes one list entry in a type-3 message card: a link (inherited from LinkBvo) plus the
 * image, text, layout type and task the item provider uses to render and report it.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

public class Customize3ItemMeta extends LinkBvo {
    public String image;
    public String text;
    /**
     * Selects the item layout in the provider; values other than 1 to 4 cause the entry to be
     * skipped.
     */
    public int wanType;

    public String task;

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getWanType() {
        return wanType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWanType(int wanType) {
        this.wanType = wanType;
    }
}
