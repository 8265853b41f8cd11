/*
 * Flat profile record for one user: ids, age and sex, location parts, descriptions, an image list,
 * and message-related fields such as the last message, unread count and the read and top flags.
 * Each public field has a matching getter and setter that store and return the value unchanged
 * with no checks. Unset numbers therefore read 0, booleans false and references null.
 */
package com.dormevio.zhiyue.android.api.model.meta.dating;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料的bvo，只用一个，包括自己和对方
 */
public class RomeoUserInfoBvo implements Serializable {

    public int age;
    public int buttonType;
    public String city;
    public String district;
    public String education;
    public String headImg;
    /**
     * Two separate long ids, id and userId, are kept here, and nothing links them, so callers must
     * use the one their lookup expects.
     */
    public long id;
    public int interested;
    /**
     * These booleans keep the is prefix in the field name, while the accessors are isRead/setRead
     * and isTop/setTop, so bean-style tools see properties named read and top.
     */
    public boolean isRead;
    public boolean isTop;
    public String lastMessage;
    /**
     * lastMessageTime and firstViewTime are longs while lastOnline is a String, so lastOnline must
     * be converted before it can be compared with them.
     */
    public long lastMessageTime;
    public String lastOnline;
    public String mySelfDesc;
    public String nickname;
    public String othersDesc;
    public String province;
    public String selfDetailPage;
    public int sex;
    public long userId;
    /**
     * Null when never set; an empty list and a null list are distinct states for callers to
     * handle.
     */
    public List<String> images;
    /**
     * Stored apart from isRead, so nothing prevents a nonzero unreadCount and a true isRead from
     * coexisting.
     */
    public int unreadCount;
    public long firstViewTime;


    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getInterested() {
        return interested;
    }

    public void setInterested(int interested) {
        this.interested = interested;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(String lastOnline) {
        this.lastOnline = lastOnline;
    }

    public String getMySelfDesc() {
        return mySelfDesc;
    }

    public void setMySelfDesc(String mySelfDesc) {
        this.mySelfDesc = mySelfDesc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOthersDesc() {
        return othersDesc;
    }

    public void setOthersDesc(String othersDesc) {
        this.othersDesc = othersDesc;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSelfDetailPage() {
        return selfDetailPage;
    }

    public void setSelfDetailPage(String selfDetailPage) {
        this.selfDetailPage = selfDetailPage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getFirstViewTime() {
        return firstViewTime;
    }

    public void setFirstViewTime(long firstViewTime) {
        this.firstViewTime = firstViewTime;
    }
}
