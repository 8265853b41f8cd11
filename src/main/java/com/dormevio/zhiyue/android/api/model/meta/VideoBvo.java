/*
 * Pairs an MP4 address with an image address, both strings returned unchanged by getters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VideoBvo implements Serializable {
    public String mp4;
    public String image;

    public String getMp4() {
        return mp4;
    }

    public String getImage() {
        return image;
    }

}
