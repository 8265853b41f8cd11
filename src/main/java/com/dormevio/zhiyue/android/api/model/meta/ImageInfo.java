/*
 * Serializable image reference: an image id plus int width and height, each with a getter and a
 * setter that store the value unchanged.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String imageId;
    /**
     * No check is made here, so zero or negative sizes pass through as given.
     */
    public int width;
    public int height;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
