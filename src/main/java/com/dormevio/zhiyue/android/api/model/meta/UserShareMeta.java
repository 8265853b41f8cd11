/*
 * Holds the title, text and url of something to share, each a string returned unchanged by its
 * getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class UserShareMeta implements Serializable {
    public String title;
    public String text;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

}
