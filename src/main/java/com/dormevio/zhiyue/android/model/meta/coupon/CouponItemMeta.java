package com.dormevio.zhiyue.android.model.meta.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon and how far its rush has come.
 */
public class CouponItemMeta implements Serializable {
    public List<ImageInfo> images;
    public String title;
    public String from;
    public String to;
    public String id;
    public int left;
    public String itemId;
    public int total;
    public int status;
    public int num;
    public long startTime;
    public long endTime;
    public long clientStartTime;
    public long clientEndTime;

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getId() {
        return id;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public String getItemId() {
        return itemId;
    }

    public int getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public int getNum() {
        return num;
    }

    /** The server's time of start and end, in seconds after the answer was made. */

    /** Turns the start offset into the device's clock, in milliseconds. */
    public void reFreshClientStartTime() {
        clientStartTime = System.currentTimeMillis() + startTime * 1000L;
    }

    /** Turns the end offset into the device's clock, in milliseconds. */
    public void reFreshClientEndTime() {
        clientEndTime = System.currentTimeMillis() + endTime * 1000L;
    }

    public long getClientStartTime() {
        return clientStartTime;
    }

    public long getClientEndTime() {
        return clientEndTime;
    }

    /** Where the rush stands now, by the device's clock. */
    public CouponRushStateType getCouponRushState() {
        if (status != 0) {
            return CouponRushStateType.INVALID;
        }
        long now = System.currentTimeMillis();
        if (clientStartTime > 0 && now < clientStartTime) {
            return CouponRushStateType.WAIT;
        }
        if (clientEndTime > 0 && now >= clientEndTime || left <= 0 && total > 0) {
            return CouponRushStateType.END;
        }
        return CouponRushStateType.BEGIN;
    }

    /**
     * Where a coupon's rush stands: not started, running, over, withdrawn.
     */
    public static enum CouponRushStateType {
        WAIT, BEGIN, END, INVALID;
    }
}
