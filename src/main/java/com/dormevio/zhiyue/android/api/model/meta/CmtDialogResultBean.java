/*
 * Serializable result made of text, images and videoIds, each held as a single String rather than
 * a list. Any packing of several ids into one string is left to the code that sets and reads these
 * values.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class CmtDialogResultBean implements Serializable{

    public String text;
    public String images;
    public String videoIds;

    public String getText() {
        return text;
    }

    public String getImages() {
        return images;
    }

    public String getVideoIds() {
        return videoIds;
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setImages(String images) {
        this.images = images;
    }

    public void setVideoIds(String videoIds) {
        this.videoIds = videoIds;
    }
}
