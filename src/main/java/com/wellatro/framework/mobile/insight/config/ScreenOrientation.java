/*
 * Turns an orientation into a flag: true only for VERTICAL, false for HORIZONTAL or null.
 */
package com.wellatro.framework.mobile.insight.config;

/**
 * 屏幕方向
 */
public enum ScreenOrientation {
    //竖屏
    VERTICAL,
    //横屏
    HORIZONTAL;

    public static boolean getScreenOrientation(ScreenOrientation type) {
        if (type == VERTICAL) {
            return true;
        } else {
            return false;
        }
    }
}
