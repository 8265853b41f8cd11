/*
 * Holds app and device details as six strings, written only through setters with no getters. Every
 * value, including the debug flag and the version number, is a string.
 */
package com.dormevio.zhiyue.android.model.meta.jsapi;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String debug;
    public String device_user_id;
    public String app;
    public String portal;
    public String ver;
    public String verNum;

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setDevice_user_id(String device_user_id) {
        this.device_user_id = device_user_id;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setVerNum(String verNum) {
        this.verNum = verNum;
    }

}
