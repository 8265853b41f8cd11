/*
 * Keeps in memory the coupon lists of shop items, keyed by task id and item id, and passes coupon
 * create, change and remove calls to api. loadNew replaces an entry with a fresh server answer.
 * removeCouponItem drops the coupon from the kept list only when the server answers code 0. Server
 * calls run outside the lock, which guards only the map.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The coupons of shop items, kept per task and item.
 */
public class CouponListManager {

    public final ZhiyueFacade api;
    private final Map<String, CouponItemMetas> coupons = new HashMap<>();

    public CouponListManager(ZhiyueFacade api) {
        this.api = api;
    }

    /**
     * Joins the two ids with an underscore: task "t9" and item 42 give "t9_42", and a null task id
     * gives "null_42".
     */
    private static String key(String taskId, int itemId) {
        return taskId + "_" + itemId;
    }

    public synchronized CouponItemMetas getItems(String taskId, int itemId) {
        return coupons.get(key(taskId, itemId));
    }

    public synchronized void clear(String taskId, int itemId) {
        coupons.remove(key(taskId, itemId));
    }

    public CouponItemMetas loadNew(String taskId, int itemId) throws HttpException, DataParserException {
        // The answer replaces the kept entry even when it is null.
        CouponItemMetas page = api.couponItems(taskId, itemId);
        synchronized (this) {
            coupons.put(key(taskId, itemId), page);
        }
        return page;
    }

    /** Takes a coupon off the item; it leaves the kept list. */
    public ActionMessage removeCouponItem(String taskId, int itemId, String couponId) throws HttpException, DataParserException {
        ActionMessage message = api.removeCouponItem(taskId, itemId, couponId);
        synchronized (this) {
            CouponItemMetas list = coupons.get(key(taskId, itemId));
            // Only code 0 counts as success; any other answer leaves the kept list unchanged.
            if (list != null && list.getItems() != null && message != null && message.getCode() == 0) {
                // Walks backwards so that removing index i does not shift the entries still to be
                // checked; every coupon with the id is removed.
                for (int i = list.getItems().size() - 1; i >= 0; i--) {
                    if (couponId != null && couponId.equals(list.getItems().get(i).getId())) {
                        list.getItems().remove(i);
                    }
                }
            }
        }
        return message;
    }

    /** Creates a coupon for a shop item: its images, name, details, note, count and expiry. */
    public CouponItemMeta submitNewItem(String itemId, String orderId, String images, String name, String info,
                                        String note, int count, String expire) throws HttpException, DataParserException {
        // A null coupon id asks for a new coupon, and the expiry is sent along.
        return api.submitCoupon(null, itemId, orderId, images, name, info, note, count, expire);
    }

    /** Changes a coupon; its expiry stays. */
    public CouponItemMeta submitUpdateItem(String taskId, String orderId, String couponId, String images, String name,
                                           String info, String note, int count) throws HttpException, DataParserException {
        // The coupon id picks the coupon to change, the task id goes where submitNewItem passes
        // the item id, and the expiry is sent as null.
        return api.submitCoupon(couponId, taskId, orderId, images, name, info, note, count, null);
    }
}
