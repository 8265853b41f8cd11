/*
 * Holds three independent strings, bottomLink, bottomText and button, with plain accessors. None
 * is checked, so a link may be present without its text or the reverse.
 */
package com.dormevio.zhiyue.android.api.model.meta.dating;

import java.io.Serializable;

/**
 * 按钮备注的text
 */
public class RomeoTipBvo implements Serializable {

    public String bottomLink;
    public String bottomText;
    public String button;

    public String getBottomLink() {
        return bottomLink;
    }

    public void setBottomLink(String bottomLink) {
        this.bottomLink = bottomLink;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
