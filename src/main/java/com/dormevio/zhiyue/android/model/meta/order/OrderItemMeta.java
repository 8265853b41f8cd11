package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A shop item (a shop or its offer) with its owner, opening hours and sales.
 */
public class OrderItemMeta implements Serializable {
    public String itemId;
    public String openTime;
    public String closeTime;
    public String ownerAddress;
    public String title;
    public String lng;
    public String lat;
    public SpItem owner;
    public List<OrderAreaBvo> sellAreaBvoList;
    public String imageId;
    public Map<String,String> params;
    public String memo;
    public int times;
    public String ownerTel;
    public int status;
    public SellStat sellStat;
    public String ownerAvatar;
    public String ownerUserName;
    public String ownerName;
    public String rev;

    public String getItemId() {
        return itemId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public String getTitle() {
        return title;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public SpItem getOwner() {
        return owner;
    }

    public List<OrderAreaBvo> getSellAreaBvoList() {
        return sellAreaBvoList;
    }

    public String getImageId() {
        return imageId;
    }

    public Map<String,String> getParams() {
        return params;
    }

    public String getMemo() {
        return memo;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public int getStatus() {
        return status;
    }

    public SellStat getSellStat() {
        return sellStat;
    }

    public OrderItemMeta() {
    }

    /** An item with these parameters (none for null). */
    public OrderItemMeta(Map<String, String> params) {
        this.params = params;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /** The revision of the item, sent with an order so the shop sees which offer was taken. */
    public String getRev() {
        return rev;
    }

    private String param(String key) {
        return params == null ? null : params.get(key);
    }

    /** The item can be paid online (parameter "pay" is "1"). */
    public boolean canPay() {
        return "1".equals(param("pay"));
    }

    /** The item can be paid in cash on delivery (parameter "cash" is "1"). */
    public boolean canCash() {
        return "1".equals(param("cash"));
    }

    /** The area the item is sold in (parameter "area"). */
    public String getParamArea() {
        return param("area");
    }

    /**
     * How much an item sold and how it was rated.
     */
    public static class SellStat implements Serializable {
        public String sells;
        public String rate;

        public String getSells() {
            return sells;
        }

        public String getRate() {
            return rate;
        }

    }
}
