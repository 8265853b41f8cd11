/*
 * Serializable share content: title, description, image, URL and a separate weiboDesc string, each
 * returned unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class SocialShare implements Serializable {
    public String desc;
    public String title;
    public String image;
    public String url;
    public String weiboDesc;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getWeiboDesc() {
        return weiboDesc;
    }

}
