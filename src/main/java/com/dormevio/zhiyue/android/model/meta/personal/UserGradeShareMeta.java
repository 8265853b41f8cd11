/*
 * Serializable share content for a user's level: level name, title, text, image and url strings.
 * Each getter returns its field as stored.
 */
package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;

public class UserGradeShareMeta implements Serializable {
    public String levelName;
    public String title;
    public String text;
    public String image;
    public String url;

    public String getLevelName() {
        return levelName;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

}
