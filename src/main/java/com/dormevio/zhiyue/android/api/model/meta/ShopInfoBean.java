/*
 * Holds an item's open and close times as strings, two long ids and a nested owner holding an
 * address and a tel. The times stay unparsed, so comparing or formatting them is left to callers.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ShopInfoBean implements Serializable {

    /**
     * closeTime : 最晚取票日期
     * openTime : 最早取票日期
     */
    public String closeTime;
    /**
     * itemId and ownerId are longs that read as 0 until set; ownerId is stored apart from owner,
     * so nothing keeps the two in step.
     */
    public long itemId;
    public String openTime;
    public OwnerBean owner;
    public long ownerId;

    public String getCloseTime() {
        return closeTime;
    }

    public long getItemId() {
        return itemId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Static, so it holds no reference to an enclosing ShopInfoBean; it must be Serializable
     * because serializing the outer object also serializes its owner.
     */
    public static class OwnerBean implements Serializable {

        public String address;
        public String tel;

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
