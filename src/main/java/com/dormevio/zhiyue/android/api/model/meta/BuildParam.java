/*
 * Build settings the server sends for the app: its id, name, type, icon, theme, intro, QR text and
 * list style, flags for ads, sharing, full mode and user upload, a runtime map of string settings
 * and two monitoring keys. All fields are public and only read through getters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.Map;

public class BuildParam implements Serializable {
    /**
     * No keys are fixed here and the map may be null, so check it before calling get; its values
     * are strings even when they hold numbers.
     */
    public Map<String,String> runtime;
    public String qr;
    public String tingyunAndroid;
    public String tingyunAndroidHost;
    /**
     * full, ad, defaultShare and userUpload are ints, not booleans; this code names none of their
     * values, and each reads as 0 until set.
     */
    public int full;
    public String name;
    public int appType;
    public int defaultShare;
    public int ad;
    public String intro;
    public int listStyle;
    public String icon;
    public String theme;
    public int userUpload;
    public int id;

    public Map<String,String> getRuntime() {
        return runtime;
    }

    public String getQr() {
        return qr;
    }

    public String getTingyunAndroid() {
        return tingyunAndroid;
    }

    public String getTingyunAndroidHost() {
        return tingyunAndroidHost;
    }

    public int getFull() {
        return full;
    }

    public String getName() {
        return name;
    }

    public int getAppType() {
        return appType;
    }

    public int getDefaultShare() {
        return defaultShare;
    }

    public int getAd() {
        return ad;
    }

    public String getIntro() {
        return intro;
    }

    public int getListStyle() {
        return listStyle;
    }

    public String getIcon() {
        return icon;
    }

    public String getTheme() {
        return theme;
    }

    public int getUserUpload() {
        return userUpload;
    }

    public int getId() {
        return id;
    }

}
