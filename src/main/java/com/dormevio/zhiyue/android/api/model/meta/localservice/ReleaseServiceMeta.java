/*
 * Groups what is stored for one released service: a QA status, a service area string, a
 * ServiceInfoMeta core record, and a ServiceInfoExtMeta holding a memo. It also holds the related
 * shops, the service projects and an array of shop ids. All members are plain holders whose
 * getters and setters pass references through unchanged. A caller that edits a returned list or
 * array therefore edits this object.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.io.Serializable;
import java.util.List;

/**
 * 详情的bvo
 */
public class ReleaseServiceMeta implements Serializable {

    /**
     * Same int field as ServiceInfoBvo.qaStatus; the value is kept as given with no range check.
     */
    public int qaStatus;
    public String serviceArea;
    public ServiceInfoMeta serviceInfo;
    public ServiceInfoExtMeta serviceInfoExt;
    public List<ShopInfoBvo> shopInfoList;
    public List<ServiceProjectsMeta> serviceProjects;
    /**
     * Kept apart from shopInfoList; nothing here checks that the ids and the shop entries match in
     * count or order.
     */
    public String[] shopIds;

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

    public ServiceInfoMeta getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfoMeta serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ServiceInfoExtMeta getServiceInfoExt() {
        return serviceInfoExt;
    }

    public void setServiceInfoExt(ServiceInfoExtMeta serviceInfoExt) {
        this.serviceInfoExt = serviceInfoExt;
    }

    public List<ShopInfoBvo> getShopInfoList() {
        return shopInfoList;
    }

    public void setShopInfoList(List<ShopInfoBvo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public List<ServiceProjectsMeta> getServiceProjects() {
        return serviceProjects;
    }

    public void setServiceProjects(List<ServiceProjectsMeta> serviceProjects) {
        this.serviceProjects = serviceProjects;
    }

    /**
     * Returns the array itself, so writing into it changes this object's ids.
     */
    public String[] getShopIds() {
        return shopIds;
    }

    public void setShopIds(String[] shopIds) {
        this.shopIds = shopIds;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing ReleaseServiceMeta.
     * It must be Serializable because the outer object's field holding it is serialized along with
     * the outer object.
     */
    public static class ServiceInfoMeta implements Serializable {

        public long clipId;
        public long id;
        /**
         * One String, not a list, as in QuestionBvo.images.
         */
        public String images;
        public long partnerId;
        public long secTagId;
        public String title;
        /**
         * topTagId and secTagId are two separate long tag ids, and no link between them is
         * enforced.
         */
        public long topTagId;
        public int type;
        public long userId;

        public long getClipId() {
            return clipId;
        }

        public void setClipId(long clipId) {
            this.clipId = clipId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public long getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(long partnerId) {
            this.partnerId = partnerId;
        }

        public long getSecTagId() {
            return secTagId;
        }

        public void setSecTagId(long secTagId) {
            this.secTagId = secTagId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getTopTagId() {
            return topTagId;
        }

        public void setTopTagId(long topTagId) {
            this.topTagId = topTagId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    /**
     * Holds only a memo. The outer serviceInfoExt field may be null, so check it before calling
     * getMemo.
     */
    public static class ServiceInfoExtMeta implements Serializable {

        public String memo;

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
