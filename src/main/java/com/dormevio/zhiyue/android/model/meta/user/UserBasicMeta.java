/*
 * Describes a user's basic profile: avatar, name, memo, type, a numeric userId, a follow int, a
 * userTags int, icon and link strings, and a nested UserBasicMp holding an id and a type. The
 * fields are public with one-line accessors, and the v-prefixed accessors keep a lowercase letter
 * after get and set, as in getvContent. toString renders a subset of the fields as readable text.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class UserBasicMeta implements Serializable {

    public String avatar;

    public int follow;

    public String hgIcon;

    public String memo;

    public UserBasicMp mp;

    public String name;

    public String type;

    /**
     * A long, unlike the String ids in UserBasicMp, so it defaults to 0 when never set.
     */
    public long userId;

    public int userTags;

    public String vContent;

    public String vIcon;

    public String vLink;


    public String getAvatar() {
        return avatar;
    }

    public int getFollow() {
        return follow;
    }

    public String getHgIcon() {
        return hgIcon;
    }

    public String getMemo() {
        return memo;
    }

    public UserBasicMp getMp() {
        return mp;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserTags() {
        return userTags;
    }

    public String getvContent() {
        return vContent;
    }

    public String getvIcon() {
        return vIcon;
    }

    public String getvLink() {
        return vLink;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setHgIcon(String hgIcon) {
        this.hgIcon = hgIcon;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMp(UserBasicMp mp) {
        this.mp = mp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserTags(int userTags) {
        this.userTags = userTags;
    }

    public void setvContent(String vContent) {
        this.vContent = vContent;
    }

    public void setvIcon(String vIcon) {
        this.vIcon = vIcon;
    }

    public void setvLink(String vLink) {
        this.vLink = vLink;
    }

    /**
     * Prints userId, name, avatar, follow, vIcon, vLink, vContent and hgIcon, leaving out memo,
     * type, userTags and mp. Null strings appear as the text null inside quotes, so userId 7 with
     * no name gives UserBasicMeta{userId=7, name='null', ...}.
     */
    @Override
    public String toString() {
        return "UserBasicMeta{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", follow=" + follow +
                ", vIcon='" + vIcon + '\'' +
                ", vLink='" + vLink + '\'' +
                ", vContent='" + vContent + '\'' +
                ", hgIcon='" + hgIcon + '\'' +
                '}';
    }

    /**
     * Holds an id and a type, both Strings that are null until set; UserBasicMeta reaches it
     * through its mp field.
     */
    public static class UserBasicMp implements Serializable {
        public String id;
        public String type;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
