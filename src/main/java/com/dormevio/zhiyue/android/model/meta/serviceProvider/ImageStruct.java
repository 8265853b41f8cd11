package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

/**
 * An uploaded image and its place among the images of a form.
 */
public class ImageStruct implements Serializable {
    public String image;
    public String path;
    public int index;

    public String getImage() {
        return image;
    }

    public ImageStruct() {
    }

    public ImageStruct(String path, int index) {
        this.path = path;
        this.index = index;
    }

}
