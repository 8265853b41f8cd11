/*
 * Holds six strings describing a user: activeStatus, avatar, avatarJumpPage, mateStatus, nickName
 * and type. Status and type are raw strings with no parsing and no fixed set of values.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * Unlike most models here it does not implement Serializable. Java object serialization cannot
 * write it alone, or inside a serialized MpInfoBvo whose userInfo is set.
 */
public class MpInfoUserInfo {

    public String activeStatus;

    public String avatar;

    public String avatarJumpPage;

    public String mateStatus;

    public String nickName;

    public String type;

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarJumpPage() {
        return avatarJumpPage;
    }

    public String getMateStatus() {
        return mateStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarJumpPage(String avatarJumpPage) {
        this.avatarJumpPage = avatarJumpPage;
    }

    public void setMateStatus(String mateStatus) {
        this.mateStatus = mateStatus;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
