/*
 * Serializable HTML fragment with an int type and a float height, each returned unchanged by a
 * getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class FeedItemHtmlBvo implements Serializable {
    public float height;
    public int type;
    public String content;

    public float getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

}
