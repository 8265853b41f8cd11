/*
 * Holds a user's display card as public fields with getters, plus setters for avatar, name, role
 * title and follow state, so a card already shown can be updated in place. It can be built empty,
 * to be filled field by field, or copied from a User. The copy takes the fields both types share
 * and leaves role, following, ticketStatus and textTag at their defaults.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import java.io.Serializable;

/**
 * A user as shown next to what they wrote: name, avatar, badges and follow state.
 */
public class UserInfo implements Serializable {
    public String avatar;
    public String userId;
    public String name;
    public String roleTitle;
    public String profession;
    public String skillDesc;
    public String hgIcon;
    public String vIcon;
    public String vLink;
    public String vContent;
    public HelpUser helpUser;
    public PortalRegion region;
    public String addr;
    public int level;
    public boolean talent;
    public boolean booleanBreakNewsTalent;
    public boolean booleanShareTalent;
    public String levelShortImage;
    public int role;
    public String gender;
    /**
     * Follow state as an int; it is the only numeric field with a setter, so it can change after
     * the card is built.
     */
    public int following;
    public int ticketStatus;
    public long createTime;
    public String bigcityAreaName;
    public boolean isCorporate;
    public String textTag;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    public String getProfession() {
        return profession;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public String getHgIcon() {
        return hgIcon;
    }

    public String getvIcon() {
        return vIcon;
    }

    public String getvLink() {
        return vLink;
    }

    public String getvContent() {
        return vContent;
    }

    public HelpUser getHelpUser() {
        return helpUser;
    }

    public PortalRegion getRegion() {
        return region;
    }

    public String getAddr() {
        return addr;
    }

    public int getLevel() {
        return level;
    }

    public boolean isTalent() {
        return talent;
    }

    public boolean isBooleanBreakNewsTalent() {
        return booleanBreakNewsTalent;
    }

    public boolean isBooleanShareTalent() {
        return booleanShareTalent;
    }

    public String getLevelShortImage() {
        return levelShortImage;
    }

    public int getRole() {
        return role;
    }

    public String getGender() {
        return gender;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getBigcityAreaName() {
        return bigcityAreaName;
    }

    /**
     * The getter is named getIsCorporate, not isCorporate, so code looking for an is-prefixed
     * boolean getter will not find it.
     */
    public boolean getIsCorporate() {
        return isCorporate;
    }

    public String getTextTag() {
        return textTag;
    }

    /**
     * Leaves every field at its default (null, 0 or false), to be filled afterwards.
     */
    public UserInfo() {
    }

    /** The card of a full user: the fields both share. */
    public UserInfo(User user) {
        // Each value is read from user in turn, so a null user throws NullPointerException on this
        // first read, before any field is set.
        this.userId = user.getId();
        this.name = user.getName();
        this.avatar = user.getAvatar();
        this.roleTitle = user.getRoleTitle();
        this.profession = user.getProfession();
        this.skillDesc = user.getSkillDesc();
        this.hgIcon = user.getHgIcon();
        this.vIcon = user.getvIcon();
        this.vLink = user.getvLink();
        this.vContent = user.getvContent();
        this.helpUser = user.getHelpUser();
        this.region = user.getRegion();
        this.addr = user.getAddr();
        this.level = user.getLevel();
        this.gender = user.getGender();
        this.talent = user.isTalent();
        this.booleanBreakNewsTalent = user.isBooleanBreakNewsTalent();
        this.booleanShareTalent = user.isBooleanShareTalent();
        this.levelShortImage = user.getLevelShortImage();
        this.isCorporate = user.getIsCorporate();
        this.createTime = user.getCreateTime();
        // role, following, ticketStatus and textTag are not copied, so a card built this way reads
        // 0, 0, 0 and null for them; of these, only following can be changed through a setter.
        this.bigcityAreaName = user.getBigcityAreaName();
    }

}
