/*
 * Describes one service: price bounds, counts, memo, area, QA status, title and type. It also
 * holds nested user info in UserInfoBvo, a single ShopInfoBvo, and lists of shops and service
 * projects. Every member is a plain field with pass-through accessors, and no method computes or
 * checks anything. Consistency between related values therefore rests on whoever fills the object.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.io.Serializable;
import java.util.List;

/**
 * 服务的信息
 */
public class ServiceInfoBvo implements Serializable {

    public int callCnt;
    public String images;
    /**
     * Nothing keeps minPrice at or below maxPrice, and both read 0 when never set.
     */
    public int maxPrice;
    public String memo;
    public int minPrice;
    /**
     * A long here, while ShopInfoBvo.partnerId is a String, so comparing the two needs a
     * conversion.
     */
    public long partnerId;
    public int qaStatus;
    public String serviceArea;
    public long serviceId;
    /**
     * A count held on its own and not derived from shopInfoList, so the two can differ, e.g.
     * shopCnt 3 with a list of one entry.
     */
    public int shopCnt;
    public String title;
    public int type;
    /**
     * Null unless set, so reading its userId needs a null check first.
     */
    public UserInfoBvo userInfoBvo;
    /**
     * A single shop held next to shopInfoList; nothing requires it to be one of that list's
     * entries.
     */
    public ShopInfoBvo shopInfoBvo;
    public List<ShopInfoBvo> shopInfoList;
    public List<ServiceProjectsMeta> serviceProjects;

    public List<ServiceProjectsMeta> getServiceProjects() {
        return serviceProjects;
    }

    public void setServiceProjects(List<ServiceProjectsMeta> serviceProjects) {
        this.serviceProjects = serviceProjects;
    }

    public ShopInfoBvo getShopInfoBvo() {
        return shopInfoBvo;
    }

    public void setShopInfoBvo(ShopInfoBvo shopInfoBvo) {
        this.shopInfoBvo = shopInfoBvo;
    }

    /**
     * Returns the stored list reference, so callers adding or removing shops change this object.
     */
    public List<ShopInfoBvo> getShopInfoList() {
        return shopInfoList;
    }

    public void setShopInfoList(List<ShopInfoBvo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public UserInfoBvo getUserInfoBvo() {
        return userInfoBvo;
    }

    public void setUserInfoBvo(UserInfoBvo userInfoBvo) {
        this.userInfoBvo = userInfoBvo;
    }

    public int getCallCnt() {
        return callCnt;
    }

    public void setCallCnt(int callCnt) {
        this.callCnt = callCnt;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public int getQaStatus() {
        return qaStatus;
    }

    public void setQaStatus(int qaStatus) {
        this.qaStatus = qaStatus;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public int getShopCnt() {
        return shopCnt;
    }

    public void setShopCnt(int shopCnt) {
        this.shopCnt = shopCnt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested and Serializable, so it can be created on its own and is serialized along with
     * the ServiceInfoBvo that holds it.
     */
    public static class UserInfoBvo implements Serializable {

        public int followStatus;
        public String name;
        public String screeName;
        public String skillDesc;
        public long userId;

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScreeName() {
            return screeName;
        }

        public void setScreeName(String screeName) {
            this.screeName = screeName;
        }

        public String getSkillDesc() {
            return skillDesc;
        }

        public void setSkillDesc(String skillDesc) {
            this.skillDesc = skillDesc;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
