/*
 * Mutable holder of three ints for a cover text style (image, colour, background), set together by
 * the constructor and then read or changed through the getters and setters or the public fields.
 */
package com.wellatro.yac.ftvideoclip.videoedit.model;

public final class CoverTextStyle {
    public int imgId;
    public int colorId;
    public int backGroundId;

    /**
     * Argument order is image, colour, background.
     */
    public CoverTextStyle(int imgId, int colorId, int backGroundId) {
        this.imgId = imgId;
        this.colorId = colorId;
        this.backGroundId = backGroundId;
    }

    public final int getBackGroundId() {
        return backGroundId;
    }

    public final int getColorId() {
        return colorId;
    }

    public final int getImgId() {
        return imgId;
    }

    public final void setBackGroundId(int backGroundId) {
        this.backGroundId = backGroundId;
    }

    public final void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public final void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
