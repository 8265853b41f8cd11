/*
 * One image or video entry with id, imageId, originalUrl and type strings, as a Serializable bean
 * with plain accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoImgOrVideo implements Serializable {

    public String id;
    public String imageId;
    public String originalUrl; // 视频或者图片地址
    /**
     * Plain text with no fixed set of values in this class, so readers compare it as a string.
     */
    public String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
