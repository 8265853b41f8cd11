/*
 * Holds five strings and an ImageInfo, and derives a hash from the five strings on demand.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import app.util.HashUtils;

import java.io.Serializable;

public class ShowBvo implements Serializable {

    public String itemId;
    public String imageId;
    public String title;
    public String desc;
    public String clipName;
    public ImageInfo imageInfo;

    public String getClipName() {
        return clipName;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageId() {
        return imageId;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Recomputed on every call from the five strings joined with no separator. A null field
     * contributes the text "null", so an itemId of "12" with a null imageId starts the input as
     * "12null". Also, itemId "1" with imageId "23" gives the same input as "12" with "3";
     * imageInfo is not included.
     */
    public String getMd5() {
        return HashUtils.hash(itemId + imageId + title + desc + clipName);
    }

    public String getTitle() {
        return title;
    }

    public void setClipName(String clipName) {
        this.clipName = clipName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
