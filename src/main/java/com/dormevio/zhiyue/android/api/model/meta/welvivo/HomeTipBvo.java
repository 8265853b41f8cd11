/*
 * Holds the strings for one home tip: a banner image and its link, a button text, and a bottom
 * text with its link. Each accessor reads or writes one public field with no checks, and unset
 * fields stay null.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

public class HomeTipBvo implements Serializable {
    public String bannerImage;
    public String bannerLink;
    /**
     * button stands alone, with no link field of its own in this class.
     */
    public String button;
    public String bottomText;
    public String bottomLink;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getBottomLink() {
        return bottomLink;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getButton() {
        return button;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public void setBottomLink(String bottomLink) {
        this.bottomLink = bottomLink;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setButton(String button) {
        this.button = button;
    }

}
