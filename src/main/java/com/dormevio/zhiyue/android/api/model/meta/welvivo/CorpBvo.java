/*
 * Holds a company card: name, display name, work title, avatar, corporateAuth text and a long
 * corpId. Every field has a getter and a setter that store values as given, with no checks, so a
 * card can be filled by hand as well as from a reply.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

public class CorpBvo implements Serializable {
    public String name;
    public String displayName;
    public String workTitle;
    public String avatar;
    /**
     * corporateAuth is a string, not a flag; it is stored and returned exactly as given.
     */
    public String corporateAuth;
    public long corpId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCorporateAuth() {
        return corporateAuth;
    }

    public void setCorporateAuth(String corporateAuth) {
        this.corporateAuth = corporateAuth;
    }

    public long getCorpId() {
        return corpId;
    }

    public void setCorpId(long corpId) {
        this.corpId = corpId;
    }

}
