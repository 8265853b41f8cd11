/*
 * One entry in an AgreeUsersMeta page: a user who agreed with something, with the profile fields a
 * list row shows. Fields are public and filled directly, and only avatar and userId have setters,
 * so the rest stay as the server sent them.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class AgreeUser implements Serializable {
    public String avatar;
    public String userId;
    public String name;
    public String desc;
    public String gender;
    public int level;
    public long actionTime;
    /**
     * anonymous is an int, not a boolean like talent; this code gives its values no meaning, so
     * don't test it as a plain flag.
     */
    public int anonymous;
    public String roleTitle;
    public boolean talent;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public long getActionTime() {
        return actionTime;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public boolean isTalent() {
        return talent;
    }

}
