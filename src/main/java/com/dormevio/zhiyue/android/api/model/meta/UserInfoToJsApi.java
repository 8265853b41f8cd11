/*
 * Bundles app, device, entry-point and signed-in user details into one Serializable bean of String
 * fields with plain accessors, so any number such as a version must be set as text. No field is
 * transient, so token, phone and xdigest are written out whenever an instance goes through Java
 * serialization. Field names keep their mixed styles (from_page, life_account_id, Ver), and any
 * name-based mapping sees them exactly as spelled.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class UserInfoToJsApi implements Serializable{

    public String app;
    public String appVersion;
    public String avatar;
    public String device;
    /**
     * Snake_case like from_page and life_account_id; its accessors keep the underscore, as
     * getFrom_entry shows.
     */
    public String from_entry;
    public String from_page;
    public String ftdf;
    public String life_account_id;
    public String name;
    public String phone;
    public String pkg;
    public String token;
    public String userId;
    /**
     * The only field that starts with a capital letter; its accessors are still named getVer and
     * setVer.
     */
    public String Ver;
    public String xdigest;
    public String userAgent;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getFrom_entry() {
        return from_entry;
    }

    public void setFrom_entry(String from_entry) {
        this.from_entry = from_entry;
    }

    public String getFrom_page() {
        return from_page;
    }

    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }

    public String getFtdf() {
        return ftdf;
    }

    public void setFtdf(String ftdf) {
        this.ftdf = ftdf;
    }

    public String getLife_account_id() {
        return life_account_id;
    }

    public void setLife_account_id(String life_account_id) {
        this.life_account_id = life_account_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVer() {
        return Ver;
    }

    /**
     * The parameter is lowercase ver, so it does not shadow the field Ver, and the assignment
     * below needs no this.
     */
    public void setVer(String ver) {
        Ver = ver;
    }

    public String getXdigest() {
        return xdigest;
    }

    public void setXdigest(String xdigest) {
        this.xdigest = xdigest;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
