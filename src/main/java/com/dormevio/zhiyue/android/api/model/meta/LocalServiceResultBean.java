/*
 * Models a result that wraps a LocalServiceBean together with an int isCpcKey, an int rewarded and
 * a text type. LocalServiceBean holds text, counter, id and time fields plus a ShopInfoBean and a
 * TitleTag list. Its accessors only read and write public fields, with no conversion.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class LocalServiceResultBean implements Serializable {

    /**
     * isCpcKey and rewarded are ints, not booleans, so callers compare the values themselves. Both
     * read 0 when unset.
     */
    public int isCpcKey;
    public LocalServiceBean localService;
    public int rewarded;
    /**
     * This type is a String, while LocalServiceBean.type is an int. They are separate fields with
     * separate getters.
     */
    public String type;

    public int getIsCpcKey() {
        return isCpcKey;
    }

    public LocalServiceBean getLocalService() {
        return localService;
    }

    public int getRewarded() {
        return rewarded;
    }

    public String getType() {
        return type;
    }

    public void setIsCpcKey(int isCpcKey) {
        this.isCpcKey = isCpcKey;
    }

    public void setLocalService(LocalServiceBean localService) {
        this.localService = localService;
    }

    public void setRewarded(int rewarded) {
        this.rewarded = rewarded;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * As a static nested Serializable class, it is serialized together with the outer result. Its
     * shopInfo and titleTags values, when non-null, must also be Serializable, or
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class LocalServiceBean implements Serializable {

        public String applyName;
        public int browserCnt;
        public int callCnt;
        public String image;
        /**
         * clipId and ownerId are longs, while partnerId and serviceId are ints, so only the first
         * two can hold ids beyond the int range. Each reads 0 when unset.
         */
        public long clipId;
        /**
         * distance is kept as text, so any unit or formatting arrives already applied and nothing
         * is computed here.
         */
        public String distance;
        public int exposureCnt;
        public long ownerId;
        public int partnerId;
        public int serviceId;
        /**
         * shopInfo and titleTags stay null until they are set, and getTitleTags returns the stored
         * list itself.
         */
        public ShopInfoBean shopInfo;
        public int status;
        public String title;
        public List<TitleTag> titleTags;
        public int type;
        /**
         * updateTime is a long returned as set, with no unit conversion.
         */
        public long updateTime;
        public String url;

        public String getApplyName() {
            return applyName;
        }

        public int getBrowserCnt() {
            return browserCnt;
        }

        public int getCallCnt() {
            return callCnt;
        }

        public long getClipId() {
            return clipId;
        }

        public String getDistance() {
            return distance;
        }

        public int getExposureCnt() {
            return exposureCnt;
        }

        public String getImage() {
            return image;
        }

        public long getOwnerId() {
            return ownerId;
        }

        public int getPartnerId() {
            return partnerId;
        }

        public int getServiceId() {
            return serviceId;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public List<TitleTag> getTitleTags() {
            return titleTags;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setApplyName(String applyName) {
            this.applyName = applyName;
        }

        public void setBrowserCnt(int browserCnt) {
            this.browserCnt = browserCnt;
        }

        public void setCallCnt(int callCnt) {
            this.callCnt = callCnt;
        }

        public void setClipId(long clipId) {
            this.clipId = clipId;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setExposureCnt(int exposureCnt) {
            this.exposureCnt = exposureCnt;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOwnerId(long ownerId) {
            this.ownerId = ownerId;
        }

        public void setPartnerId(int partnerId) {
            this.partnerId = partnerId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public void setShopInfo(ShopInfoBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleTags(List<TitleTag> titleTags) {
            this.titleTags = titleTags;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
