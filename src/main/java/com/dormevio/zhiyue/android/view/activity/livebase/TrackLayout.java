package com.dormevio.zhiyue.android.view.activity.livebase;

/**
 * Where one track sits in the merged (mixed) stream: position, size, depth and stretch mode.
 * Subclasses turn it into the RTC engine's own merge option.
 */
public abstract class TrackLayout {
    /** Stretch modes: fill, fit, scale to fit. */
    public static final int STRETCH_ASPECT_FILL = 0;
    public static final int STRETCH_ASPECT_FIT = 1;
    public static final int STRETCH_SCALE_TO_FIT = 2;

    private String id;
    private int x;
    private int y;
    private int z;
    private int width;
    private int height;
    private boolean supportSEI;
    private int stretchMode = STRETCH_ASPECT_FILL;

    public abstract Object getMergeOption();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSupportSEI() {
        return supportSEI;
    }

    public void setSupportSEI(boolean supportSEI) {
        this.supportSEI = supportSEI;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
    }
}
