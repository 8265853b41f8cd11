/*
 * Holds a user's card as public fields: id, name and avatar, help-user data, follow state, badge
 * icons and link, description, role title, level, an anonymity value and location text. Only
 * following has a setter, so it is the one value changed through a method after the card is
 * filled; the rest are read through plain getters and return exactly what was stored.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import java.io.Serializable;

/**
 * A user's own card as the server sends it with messages and lists.
 */
public class VoUserMe implements Serializable {
    public String userId;
    public String avatar;
    public String name;
    public HelpUser helpUser;
    /**
     * Follow state as an int, changed in place through setFollowing.
     */
    public int following;
    public String vIcon;
    public String vLink;
    public String hgIcon;
    public String desc;
    public String roleTitle;
    public int level;
    /**
     * Kept as an int rather than a boolean; getAnonymous returns it as received.
     */
    public int anonymous;
    public String addr;
    public String bigcityAreaName;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public HelpUser getHelpUser() {
        return helpUser;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public String getvIcon() {
        return vIcon;
    }

    public String getvLink() {
        return vLink;
    }

    public String getHgIcon() {
        return hgIcon;
    }

    public String getDesc() {
        return desc;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public int getLevel() {
        return level;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getAddr() {
        return addr;
    }

    public String getBigcityAreaName() {
        return bigcityAreaName;
    }

}
