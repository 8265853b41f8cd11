/*
 * Keeps a single paged list of defined order items and forwards shop and item calls to the facade.
 * loadNew replaces the list with a first page. loadMore takes the list to extend from the caller,
 * appends the next page and makes that list the kept one. removeItem deletes the item from the
 * kept list once the server call returns. The other methods keep nothing and return the server's
 * answer. Both submit methods map their arguments onto one shared submitOrderItem call.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.order.OrderDefaultsMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;

import org.apache.http.HttpException;

/**
 * The items the user's shop defined, page by page, and creating, changing and removing them.
 */
public class OrderDefinedListManager {

    public final ZhiyueFacade api;
    /**
     * Public, and also read through the synchronized getter. It is written by loadNew, loadMore,
     * removeItem and clear.
     */
    public OrderItemMetas items;

    public OrderDefinedListManager(ZhiyueFacade api) {
        this.api = api;
    }

    public synchronized OrderItemMetas getItems() {
        return items;
    }

    public synchronized void clear() {
        items = null;
    }

    public OrderItemMetas loadNew(String size) throws HttpException, DataParserException {
        // The null cursor asks for the first page. The result, even null, replaces the kept list.
        OrderItemMetas page = api.definedItems(null, size);
        synchronized (this) {
            items = page;
        }
        return page;
    }

    /** Loads the page after current onto it; returns how many items it added (0: no more). */
    public int loadMore(OrderItemMetas current, String size) throws HttpException, DataParserException {
        // The list to extend comes from the caller, not from the field. A null list, or one with
        // no further page, returns 0 without a call.
        if (current == null || !current.hasMore()) {
            return 0;
        }
        OrderItemMetas page = api.definedItems(current.getNext(), size);
        if (page == null) {
            return 0;
        }
        synchronized (this) {
            // current becomes the kept list, even when it is not the object the field held before.
            current.append(page);
            items = current;
        }
        return page.size();
    }

    public OrderDefaultsMeta getOrderDefaults() throws HttpException, DataParserException {
        // This and the payment and member calls below keep nothing; they return the server's
        // answer as is.
        return api.orderDefaults();
    }

    public ActionMessage orderSetCashPay(String shopId, boolean on) throws HttpException, DataParserException {
        return api.orderSetCashPay(shopId, on);
    }

    public ActionMessage orderSetOnlinePay(String shopId, boolean on) throws HttpException, DataParserException {
        return api.orderSetOnlinePay(shopId, on);
    }

    public OrderItemMeta orderOpenMember(String shopId, String open) throws HttpException, DataParserException {
        return api.orderOpenMember(shopId, open);
    }

    public OrderRemoveMeta removeItem(String itemId, String shopId) throws HttpException, DataParserException {
        // The kept list changes only after the server call returns. If the call throws, the list
        // is untouched.
        OrderRemoveMeta removed = api.removeOrderItem(itemId, shopId);
        synchronized (this) {
            if (items != null && items.getItems() != null) {
                // Matches on getItemId. Walking from the end keeps indices valid and removes every
                // matching entry.
                for (int i = items.getItems().size() - 1; i >= 0; i--) {
                    if (itemId != null && itemId.equals(items.getItems().get(i).getItemId())) {
                        items.getItems().remove(i);
                    }
                }
            }
        }
        return removed;
    }

    /**
     * A shop of the user (itemId null: a new one), with the fields its item is read back by: its
     * name, phone, address and place, opening hours and the ids of the areas it serves.
     */
    public OrderItemMeta submitShop(String itemId, String name, String phone, String address, String lat, String lng,
                                    String openTime, String closeTime, String areaIds)
            throws HttpException, DataParserException {
        // Arguments reach the facade in the same order, and the returned item is not added to the
        // kept list.
        return api.submitOrderShop(itemId, name, phone, address, lat, lng, openTime, closeTime, areaIds);
    }

    public OrderItemMeta submitNewSimpleItem(String title, String subtitle, String categoryId, String price,
                                             String recommend, String shopName, String definition, String shopId,
                                             String thumbnail, String displayImage, String detail, String remark,
                                             String tag, String quota, String pin, String detailImages,
                                             String pinStart, String pinEnd, String extra)
            throws HttpException, DataParserException {
        // A null item id makes this a create, through the same server call that updates use.
        return api.submitOrderItem(null, title, subtitle, categoryId, price, recommend, shopName, definition, shopId,
                thumbnail, displayImage, detail, remark, tag, quota, pin, detailImages, pinStart, pinEnd, extra);
    }

    public OrderItemMeta submitUpdateSimpleItem(String itemId, String title, String subtitle, String categoryId,
                                                String price, String recommend, String definition, String shopId,
                                                String shopName, String thumbnail, String displayImage, String detail,
                                                String remark, String tag, String quota, String pin, String detailImages,
                                                String pinStart, String pinEnd, String extra)
            throws HttpException, DataParserException {
        // The update signature lists definition, shopId and then shopName, while
        // submitNewSimpleItem lists shopName first. Here they are reordered so both methods fill
        // the same slots of submitOrderItem.
        return api.submitOrderItem(itemId, title, subtitle, categoryId, price, recommend, shopName, definition, shopId,
                thumbnail, displayImage, detail, remark, tag, quota, pin, detailImages, pinStart, pinEnd, extra);
    }
}
