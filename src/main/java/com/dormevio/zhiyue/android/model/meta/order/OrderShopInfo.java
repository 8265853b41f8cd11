/*
 * Gathers what the order screens need about a shop into one serializable object, built either
 * field by field or from an OrderItemMeta. The wide constructor takes the icon as a string and
 * wraps it in an ImageDraftImpl. The item constructor copies the item's fields and keeps the item
 * itself in meta. All fields are public, and the class adds no logic beyond construction.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import java.io.Serializable;
import java.util.List;

/**
 * A shop as the order screens show it: the order item, its owner and opening hours.
 */
public class OrderShopInfo implements Serializable {
    public String orderId;
    public String orderTitle;
    public String shopHoursBegin;
    public String shopHoursEnd;
    public String orderMemo;
    public String ownerAddress;
    public String lat;
    public String lng;
    public String ownerName;
    public boolean canMessage;
    public String ownerNickName;
    public String ownerId;
    public String ownerPhone;
    public OrderItemMeta meta;
    public ImageDraftImpl icon;
    public List<ImageDraftImpl> pics;
    public long createTime;
    public long updateTime;
    public String clip;
    public String tag;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getShopHoursBegin() {
        return shopHoursBegin;
    }

    public String getShopHoursEnd() {
        return shopHoursEnd;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean isCanMessage() {
        return canMessage;
    }

    public String getOwnerNickName() {
        return ownerNickName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public OrderItemMeta getMeta() {
        return meta;
    }

    public ImageDraftImpl getIcon() {
        return icon;
    }

    public List<ImageDraftImpl> getPics() {
        return pics;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getClip() {
        return clip;
    }

    public String getTag() {
        return tag;
    }

    public OrderShopInfo() {
    }

    /**
     * The arguments come in a different order from the field declarations, so callers must match
     * this parameter list rather than the field list; a misplaced String argument still compiles.
     */
    public OrderShopInfo(String orderId, String orderTitle, String orderMemo, long createTime, long updateTime,
                         String shopHoursBegin, String shopHoursEnd, String ownerAddress, String lat, String lng,
                         String ownerName, String ownerNickName, String ownerId, boolean canMessage, OrderItemMeta meta,
                         String ownerPhone, String clip, String tag, String icon, List<ImageDraftImpl> pics) {
        this.orderId = orderId;
        this.orderTitle = orderTitle;
        this.orderMemo = orderMemo;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.shopHoursBegin = shopHoursBegin;
        this.shopHoursEnd = shopHoursEnd;
        this.ownerAddress = ownerAddress;
        this.lat = lat;
        this.lng = lng;
        this.ownerName = ownerName;
        this.ownerNickName = ownerNickName;
        this.ownerId = ownerId;
        this.canMessage = canMessage;
        this.meta = meta;
        this.ownerPhone = ownerPhone;
        this.clip = clip;
        this.tag = tag;
        // A null or empty icon string leaves icon null: "" gives null, while any non-empty id
        // becomes an ImageDraftImpl.
        this.icon = icon == null || icon.length() == 0 ? null : new ImageDraftImpl(icon, false);
        this.pics = pics;
    }

    /** The shop of an order item. */
    public OrderShopInfo(OrderItemMeta item) {
        // The item must not be null, since its getters are called right away. canMessage stays
        // false, createTime and updateTime stay 0, and ownerId, clip, tag and pics stay null.
        this.orderId = item.getItemId();
        this.orderTitle = item.getTitle();
        this.orderMemo = item.getMemo();
        this.shopHoursBegin = item.getOpenTime();
        this.shopHoursEnd = item.getCloseTime();
        this.ownerAddress = item.getOwnerAddress();
        this.lat = item.getLat();
        this.lng = item.getLng();
        this.ownerName = item.getOwnerName();
        // The item's owner user name fills ownerNickName, and its owner tel fills ownerPhone.
        this.ownerNickName = item.getOwnerUserName();
        this.ownerPhone = item.getOwnerTel();
        // Holds the same item object, so later changes to it show through getMeta.
        this.meta = item;
        // Only null is checked here, so an empty image id still produces an ImageDraftImpl, unlike
        // the wide constructor.
        this.icon = item.getImageId() == null ? null : new ImageDraftImpl(item.getImageId(), false);
    }

}
