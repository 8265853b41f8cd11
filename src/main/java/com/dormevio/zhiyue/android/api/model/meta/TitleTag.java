/*
 * Holds one tag's display values: an order, a name, three style strings, an image width, height
 * and id, and an int at, all public with plain accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class TitleTag implements Serializable {

    /**
     * order is only stored; this class does no sorting, so callers that depend on it must sort
     * lists of tags themselves.
     */
    public int order;
    public String name;
    /**
     * color, bgcolor and border are kept as strings and never parsed here, so a malformed value
     * only surfaces where it is used.
     */
    public String color;
    public String bgcolor;
    public String border;
    /**
     * imageWidth and imageHeight read as 0 when unset, so any aspect ratio computed as width /
     * height must guard against a zero height.
     */
    public int imageWidth;
    public int imageHeight;
    public String imageId;
    public int at;


    public int getAt() {
        return at;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageId() {
        return imageId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
