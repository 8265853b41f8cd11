/*
 * Describes one business entry with its contact details, location text, media, owner and sharing
 * data as a Serializable bean of public fields. All getters are declared first and all setters
 * after them, each a plain read or write with no checks. VoCorporateProfile reads ownerId from
 * here to build its uid, so a change to that field's meaning reaches the profile too. Media
 * arrives through two lists, imageIds as bare ids and imgOrVideo as VoImgOrVideo entries, and
 * nothing here keeps the two in step.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.user.User;

import java.io.Serializable;
import java.util.List;

/**
 * 企业信息
 */
public class VoCorporate implements Serializable {

    public String address;    //地址
    /**
     * Int code with no meaning defined in this class; like sortBy, status and ticketStatus, it is
     * 0 when never set.
     */
    public int corporateAuth;
    public String desc;    //描述
    /**
     * Held as long so large timestamp values fit.
     */
    public long editTime;
    public String greatCommentPage;
    public String id;    //id
    public List<String> imageIds;
    /**
     * Each VoImgOrVideo entry has its own type string next to originalUrl, so readers check type
     * per entry rather than once per list.
     */
    public List<VoImgOrVideo> imgOrVideo;
    /**
     * Both coordinates share this one string, so readers must parse both values out of it
     * themselves.
     */
    public String lbs; // 地图定位  经纬度信息
    public String logo; //logo
    public String mobile;    //手机
    public String name; //名称
    /**
     * Read by VoCorporateProfile.getUid, which returns it as the profile's uid whenever corporate
     * is set.
     */
    public String ownerId;
    /**
     * Serializing a VoCorporate also serializes this User, along with socialShare and the elements
     * of both lists, so each of those types must be Serializable when non-null.
     */
    public User ownerInfo; // 作者信息
    public String partnerId;
    public String shortName;
    public SocialShare socialShare;
    public int sortBy;
    public int status;
    public String telephone;
    public int ticketStatus;
    public String userName; //用户名称

    public String getAddress() {
        return address;
    }

    public int getCorporateAuth() {
        return corporateAuth;
    }

    public String getDesc() {
        return desc;
    }

    public long getEditTime() {
        return editTime;
    }

    public String getGreatCommentPage() {
        return greatCommentPage;
    }

    public String getId() {
        return id;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public List<VoImgOrVideo> getImgOrVideo() {
        return imgOrVideo;
    }

    public String getLbs() {
        return lbs;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public User getOwnerInfo() {
        return ownerInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getShortName() {
        return shortName;
    }

    public SocialShare getSocialShare() {
        return socialShare;
    }

    public int getSortBy() {
        return sortBy;
    }

    public int getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCorporateAuth(int corporateAuth) {
        this.corporateAuth = corporateAuth;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setGreatCommentPage(String greatCommentPage) {
        this.greatCommentPage = greatCommentPage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    public void setImgOrVideo(List<VoImgOrVideo> imgOrVideo) {
        this.imgOrVideo = imgOrVideo;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerInfo(User ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSocialShare(SocialShare socialShare) {
        this.socialShare = socialShare;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
