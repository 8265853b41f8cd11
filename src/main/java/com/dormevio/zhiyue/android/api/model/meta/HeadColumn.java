/*
 * Serializable entry of image, name, type and id strings, each returned unchanged by its own
 * getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class HeadColumn implements Serializable {
    public String image;
    public String name;
    public String type;
    public String id;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

}
