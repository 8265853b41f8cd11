/*
 * Resources the server gives for the app's look: head lines and columns, the navigation title
 * image, and a splash image with its size, time and link.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class AppResource implements Serializable {
    public List<HeadLine> headLines;
    public List<HeadColumn> headColumns;
    public String naviTitleImg;
    public String splash;
    /**
     * splashWidth and splashHeight are 0 until set, so check them before using them to work out an
     * aspect ratio.
     */
    public int splashWidth;
    public int splashHeight;
    public long splashTime;
    public String splashLink;

    public List<HeadLine> getHeadLines() {
        return headLines;
    }

    public List<HeadColumn> getHeadColumns() {
        return headColumns;
    }

    public String getNaviTitleImg() {
        return naviTitleImg;
    }

    public String getSplash() {
        return splash;
    }

    public int getSplashWidth() {
        return splashWidth;
    }

    public int getSplashHeight() {
        return splashHeight;
    }

    public long getSplashTime() {
        return splashTime;
    }

    public String getSplashLink() {
        return splashLink;
    }

}
