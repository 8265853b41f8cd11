/*
 * Serializable pair of a front icon string and text, with plain getters and setters and no checks;
 * both stay null until set.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class CommentPlaceholder implements Serializable {

    public String frontIcon;
    public String text;

    public String getFrontIcon() {
        return frontIcon;
    }

    public void setFrontIcon(String frontIcon) {
        this.frontIcon = frontIcon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
