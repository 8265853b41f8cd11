package com.dormevio.zhiyue.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.config.AppParams;

/**
 * The current app's configuration as the screens read it: its id, name, host, type and city, the
 * signed-in user, the app parameters, the share source, and the device id kept on this device.
 * Values are read when asked for, so after a switch of app they are the new app's; onTerminate and
 * finish drop what was read of the old app.
 */
public class AppConfig {
    private static final String PREFS = "app_config";
    private static final String KEY_DEVICE_ID = "device_id";
    /** Region apps (several districts under one app). */
    private static final int REGION_TYPE_REGION = 3;

    private final ZhiyueApplication app;
    private String queryString;

    public AppConfig(ZhiyueApplication app) {
        this.app = app;
    }

    private ZhiyueModel model() {
        return app.getZhiyueModel();
    }

    public String getAppId() {
        return app.getAppId();
    }

    public String getAppName() {
        return app.getAppName();
    }

    public String getAppHost() {
        return app.getString(R.string.host);
    }

    public int getAppType() {
        return app.getAppType();
    }

    public String getCityId() {
        return app.getCurrentAppId();
    }

    public String getUserId() {
        ZhiyueModel model = model();
        return model == null ? "" : model.getUserId();
    }

    public String getUid() {
        return getUserId();
    }

    /** 1 when the app shows the new (UX test) layouts. */
    public int isUxAbtest() {
        ZhiyueModel model = model();
        return model == null ? 0 : model.isUxAbtest();
    }

    public AppParams getSettings() {
        return app.getAppParams();
    }

    public int getRegionType() {
        AppParams params = getSettings();
        return params != null && params.isRegion() ? REGION_TYPE_REGION : 0;
    }

    /** The categories the app puts first; empty when it has none of its own. */
    public String getCustomizedCategories() {
        return "";
    }

    /** Where shared content comes from: this app. */
    public String getShareSource() {
        return getAppId();
    }

    public String getShareConfig() {
        return getShareSource();
    }

    public String getShareExtra() {
        return getShareSource();
    }

    /** The app and the user as the query of the app's web pages ("?appId=..&userId=.."). */
    public String getQueryString() {
        queryString = "?appId=" + getAppId() + "&userId=" + getUserId();
        return queryString;
    }

    public String getDeviceId(Context context, String defaultId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, defaultId);
    }

    public void setDeviceId(Context context, String deviceId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    /** Drops what was read of the current app (before the app is switched). */
    public void onTerminate() {
        queryString = null;
    }

    public void finish() {
        onTerminate();
    }
}
