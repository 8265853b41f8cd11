/*
 * Serializable holder of five string fields with plain getters and setters. Nothing is validated
 * or defaulted, so any field stays null until it is set directly or through its setter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing a field changes it and older serialized copies no longer read back.
 */
public class ABTestMeta implements Serializable{

    public String name;
    public String type;
    public String toUrl;
    public String showStyle;
    public String imageId;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getToUrl() {
        return toUrl;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public String getImageId() {
        return imageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
