/*
 * Holds one page of a clip's coupons, together with the headlines and shops shown with them and
 * the cursor of the next page. size counts the coupons, and hasMore reads the cursor.
 */
package com.dormevio.zhiyue.android.model.meta.coupon;

import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a clip's coupons and the headlines above them.
 */
public class CouponClipMetas implements Serializable {
    public List<HeadLine> headlines;
    public List<CouponItemMeta> items = new ArrayList<>();
    public String next;
    public java.util.List<com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta> shops;

    public List<HeadLine> getHeadlines() {
        return headlines;
    }

    public CouponClipMetas() {
    }

    /**
     * A null argument keeps the default empty list, so size() returns 0 instead of failing.
     */
    public CouponClipMetas(List<CouponItemMeta> items) {
        if (items != null) {
            this.items = items;
        }
    }

    public List<CouponItemMeta> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public boolean hasMore() {
        // Null, empty, "0" and "-1" all mean there is no further page. For example, next = "15"
        // gives true, while next = "0" gives false.
        return next != null && next.length() > 0 && !"0".equals(next) && !"-1".equals(next);
    }

    /** The shops the coupons of this page can be used in. */

    public java.util.List<com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta> getShops() {
        return shops;
    }

}
