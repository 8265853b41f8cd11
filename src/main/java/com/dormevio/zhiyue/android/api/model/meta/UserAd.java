/*
 * Holds one user ad as plain fields: link type and url, title, text, image, phone and an int
 * userAdOut30, each returned unchanged by its getter; URLType names three link kinds.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class UserAd implements Serializable {
    public int urlType;
    public String url;
    public String title;
    public String content;
    public String image;
    public String phone;
    public int userAdOut30;

    public int getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserAdOut30() {
        return userAdOut30;
    }

    /**
     * What an ad of a user opens: nothing, a web page, or an article.
     */
    public static enum URLType {
        /**
         * These constants are declared in this order, so their ordinals are 0, 1 and 2; reordering
         * them changes any ordinal-based mapping.
         */
        NOURL, URL, ARTICLEID;
    }
}
