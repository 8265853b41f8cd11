/*
 * Builds the shop and order managers once per instance and hands them out through getters. Five
 * are made in the constructor, four of them given the facade. The nine inner classes reach the
 * facade, and OrderLikeManager reaches orderStatusManager, through the enclosing instance. Most
 * list keepers share one shape. loadNew fetches with no cursor and stores the page under a key.
 * loadMore checks the kept or passed list for a further page, fetches it outside the lock, appends
 * it under the lock and returns the count added. Single calls forward to the facade and keep
 * nothing.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderWithdrawMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductListClipsMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMetas;
import com.dormevio.zhiyue.android.model.meta.order.ShareInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.StreetMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The shop and order side of the app: one manager per kind of list or action, made with the
 * managers and kept for the process.
 */
public class OrderManagers {

    public final ZhiyueFacade api;
    /**
     * Also updated by OrderLikeManager after each like or unlike call returns.
     */
    public final OrderStatusManager orderStatusManager;
    public final OrderMemberStatusManager orderMemberStatusManager;
    public final OrderWxPayResultManager orderWxPayResultManager;
    public final OrderDefinedListManager orderDefinedListManager;
    public final CouponListManager couponListManager;
    /**
     * These initialisers run before the constructor body assigns api. That order is fine because
     * inner managers read api from the enclosing instance only when one of their methods runs.
     */
    public final CouponClipManager couponClipManager = new CouponClipManager();
    public final OrderAccountManager orderAccountManager = new OrderAccountManager();
    public final OrderLikeManager orderLikeManager = new OrderLikeManager();
    public final OrderPlacedListManager orderPlacedListManager = new OrderPlacedListManager();
    public final OrderProductManager orderProductManager = new OrderProductManager();
    public final ProductClipManager productClipManager = new ProductClipManager();
    public final StreetManager streetManager = new StreetManager();
    public final OrderShopsManager orderShopsManager = new OrderShopsManager();
    public final OrderItemManager orderItemManager = new OrderItemManager();

    public OrderManagers(ZhiyueFacade api) {
        this.api = api;
        // The constructed managers receive the facade explicitly, except OrderWxPayResultManager,
        // which is made without arguments.
        this.orderStatusManager = new OrderStatusManager(api);
        this.orderMemberStatusManager = new OrderMemberStatusManager(api);
        this.orderWxPayResultManager = new OrderWxPayResultManager();
        this.orderDefinedListManager = new OrderDefinedListManager(api);
        this.couponListManager = new CouponListManager(api);
    }

    public OrderStatusManager getOrderStatusManager() {
        return orderStatusManager;
    }

    public OrderMemberStatusManager getOrderMemberStatusManager() {
        return orderMemberStatusManager;
    }

    public OrderWxPayResultManager getOrderWxPayResultManager() {
        return orderWxPayResultManager;
    }

    public OrderDefinedListManager getOrderDefinedListManager() {
        return orderDefinedListManager;
    }

    public CouponListManager getCouponListManager() {
        return couponListManager;
    }

    public CouponClipManager getCouponClipManager() {
        return couponClipManager;
    }

    public OrderAccountManager getOrderAccountManager() {
        return orderAccountManager;
    }

    public OrderLikeManager getOrderLikeManager() {
        return orderLikeManager;
    }

    public OrderPlacedListManager getOrderPlacedListManager() {
        return orderPlacedListManager;
    }

    public OrderProductManager getOrderProductManager() {
        return orderProductManager;
    }

    public ProductClipManager getProductClipManager() {
        return productClipManager;
    }

    public StreetManager getStreetManager() {
        return streetManager;
    }

    public OrderShopsManager getOrderShopsManager() {
        return orderShopsManager;
    }

    public OrderItemManager getOrderItemManager() {
        return orderItemManager;
    }

    /**
     * Cursor test for StreetManager, whose list is checked through its next value. Null, empty,
     * "0" and "-1" all mean no further page. For example "20" gives true, while "-1" gives false.
     */
    private static boolean hasMore(String next) {
        return next != null && next.length() > 0 && !"0".equals(next) && !"-1".equals(next);
    }

    /** The shops a coupon can be used in, page by page, per coupon and order. */
    public class CouponClipManager {
        /**
         * Keyed by couponId + "_" + orderId. A null id therefore becomes the text "null" inside
         * the key.
         */
        private final Map<String, CouponClipMetas> clips = new HashMap<>();
        /**
         * Shops from every loaded page of every coupon, by item id. A later page overwrites an
         * earlier entry with the same id, and clear leaves this map as it is.
         */
        private final Map<String, OrderItemMeta> shops = new HashMap<>();

        public synchronized CouponClipMetas getItems(String couponId, String orderId) {
            return clips.get(couponId + "_" + orderId);
        }

        /** The shops of the kept coupon lists, by item id. */
        public synchronized Map<String, OrderItemMeta> getShopMap() {
            // Returns a copy, so callers can iterate it while other threads load pages into the
            // map.
            return new HashMap<>(shops);
        }

        public synchronized void clear(String couponId, String orderId) {
            clips.remove(couponId + "_" + orderId);
        }

        public CouponClipMetas loadNew(String couponId, String orderId, String areaId) throws HttpException, DataParserException {
            CouponClipMetas page = api.couponClips(couponId, orderId, areaId, null);
            // Shops are recorded before the page is stored. keepShops takes the lock on its own,
            // so it is called outside the synchronized block.
            keepShops(page);
            synchronized (this) {
                clips.put(couponId + "_" + orderId, page);
            }
            return page;
        }

        /** Loads the next page onto the kept one; returns how many coupons it added (0: no more). */
        public int loadMore(String couponId, String orderId, String areaId) throws HttpException, DataParserException {
            CouponClipMetas current = getItems(couponId, orderId);
            // With no kept list or no further page this returns 0 without a call, so loadNew must
            // run first for this coupon and order.
            if (current == null || !current.hasMore()) {
                return 0;
            }
            CouponClipMetas page = api.couponClips(couponId, orderId, areaId, current.getNext());
            if (page == null) {
                return 0;
            }
            keepShops(page);
            synchronized (this) {
                // Items and cursor are copied by hand rather than with append. Both current and
                // page need a non-null item list here, or addAll throws NullPointerException.
                current.getItems().addAll(page.getItems());
                // The cursor now points past the page just added, so the next loadMore continues
                // from there.
                current.next = page.getNext();
            }
            return page.size();
        }

        private void keepShops(CouponClipMetas page) {
            // A null page, or a page without a shop list, records nothing.
            if (page == null || page.getShops() == null) {
                return;
            }
            synchronized (this) {
                for (OrderItemMeta shop : page.getShops()) {
                    if (shop != null) {
                        // Only null shops are skipped; a shop whose item id is null is stored
                        // under the null key.
                        shops.put(shop.getItemId(), shop);
                    }
                }
            }
        }
    }

    /** The shop owner's account: details, bank cards and withdrawals. */
    public class OrderAccountManager {
        /**
         * Keyed only by state, so lists loaded for different user ids share a slot.
         */
        private final Map<Integer, OrderWithdrawMetas> withdraws = new HashMap<>();

        public AccountInfoMeta accountInfo(String userId) throws HttpException, DataParserException {
            // The account calls in this class keep nothing; only withdrawal lists are cached.
            return api.accountInfo(userId);
        }

        public AccountInfoMeta accountSet(String userId, String accountId, String code, String name, String number,
                                          String identity, String bank) throws HttpException, DataParserException {
            return api.accountSet(userId, accountId, code, name, number, identity, bank);
        }

        public VoSendSmsResult accountSms(String mobile) throws HttpException, DataParserException {
            return api.accountSms(mobile);
        }

        public AccountInfoMeta withdrawApply(String userId, String accountId, Float amount, String code)
                throws HttpException, DataParserException {
            // amount is a boxed Float and goes to the facade as given, null included.
            return api.withdrawApply(userId, accountId, amount, code);
        }

        public List<BankInfoMeta> withdrawBanks() throws HttpException, DataParserException {
            return api.withdrawBanks();
        }

        /** The kept withdrawals of a state (-1: all). */
        public synchronized OrderWithdrawMetas getItems(int state) {
            return withdraws.get(state);
        }

        public OrderWithdrawMetas loadNew(String userId, int state, String size) throws HttpException, DataParserException {
            // The null cursor asks for the first page. The result, even null, replaces the kept
            // list for state.
            OrderWithdrawMetas page = api.withdraws(userId, state, null, size);
            synchronized (this) {
                withdraws.put(state, page);
            }
            return page;
        }

        public int loadMore(String userId, int state, String size) throws HttpException, DataParserException {
            OrderWithdrawMetas current = getItems(state);
            // A state not yet loaded, or one with no further page, returns 0 without a server
            // call.
            if (current == null || !current.hasMore()) {
                return 0;
            }
            OrderWithdrawMetas page = api.withdraws(userId, state, current.getNext(), size);
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                // Appended onto the kept object itself, so getItems later returns the longer list.
                current.append(page);
            }
            return page.size();
        }
    }

    /** The shop items the user likes (collected), page by page. */
    public class OrderLikeManager {
        /**
         * Public, and also read through the synchronized getter. It is written by loadNew,
         * loadMore and clear.
         */
        public OrderItemMetas data;

        public synchronized OrderItemMetas getData() {
            return data;
        }

        public synchronized void clear() {
            data = null;
        }

        public OrderItemMetas loadNew(String size) throws HttpException, DataParserException {
            OrderItemMetas page = api.likedOrderItems(null, size);
            synchronized (this) {
                data = page;
            }
            return page;
        }

        public int loadMore(OrderItemMetas current, String size) throws HttpException, DataParserException {
            // Extends the list the caller passes, not the field. A null list, or one with no
            // further page, returns 0.
            if (current == null || !current.hasMore()) {
                return 0;
            }
            OrderItemMetas page = api.likedOrderItems(current.getNext(), size);
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                current.append(page);
                // The extended list becomes the kept one, even when it is not the object the field
                // held before.
                data = current;
            }
            return page.size();
        }

        public ActionMessage orderLike(String itemId) throws HttpException, DataParserException {
            ActionMessage message = api.orderLike(itemId);
            // The liked state is recorded only after the server call returns. If it throws,
            // orderStatusManager is left as it was.
            orderStatusManager.set(itemId, true);
            return message;
        }

        public ActionMessage orderUnlike(String itemId) throws HttpException, DataParserException {
            ActionMessage message = api.orderUnlike(itemId);
            // Recorded as not liked only after the server call succeeds, mirroring orderLike.
            orderStatusManager.set(itemId, false);
            return message;
        }
    }

    /** The orders placed (by the user or at the user's shop), their reviews and refunds. */
    public class OrderPlacedListManager {

        public OrderOrderMetas loadNew(String scope, String key, String size) throws HttpException, DataParserException {
            // Nothing is kept here. The caller holds the returned list and passes it back to
            // loadMore.
            return api.placedOrders(scope, key, null, size);
        }

        /** current with the page after it appended. */
        public OrderOrderMetas loadMore(String scope, String key, OrderOrderMetas current, String size)
                throws HttpException, DataParserException {
            if (current == null || !current.hasMore()) {
                // Returns current itself, null included, when there is nothing more to load.
                return current;
            }
            OrderOrderMetas page = api.placedOrders(scope, key, current.getNext(), size);
            // current is extended in place and returned, so the caller's reference already holds
            // the new orders.
            current.append(page);
            return current;
        }

        public OrderOrderMetas orderGroupOrders(String groupId, String status) throws HttpException, DataParserException {
            return api.orderGroupOrders(groupId, status);
        }

        public OrderOrderMeta placeOrder(String addressId, String couponId, String extras, String productIds,
                                         String amounts, String types, String payType, String deliveryTime)
                throws HttpException, DataParserException {
            // The strings are passed through unchanged; the placed order is not stored in any list
            // here.
            return api.placeOrder(addressId, couponId, extras, productIds, amounts, types, payType, deliveryTime);
        }

        public OrderOrderMeta previewOrder(String orderId) throws HttpException, DataParserException {
            return api.previewOrder(orderId);
        }

        public OrderOrderMeta confirmOrder(String orderId) throws HttpException, DataParserException {
            return api.confirmOrder(orderId);
        }

        public ActionMessage finishOrder(String orderId) throws HttpException, DataParserException {
            return api.finishOrder(orderId);
        }

        public ActionMessage orderCancel(String orderId, String reasonType, String reason) throws HttpException, DataParserException {
            return api.orderCancel(orderId, reasonType, reason);
        }

        public List<String> getCancelReasons() throws HttpException, DataParserException {
            return api.orderCancelReasons();
        }

        public ActionMessage refundApply(String orderId) throws HttpException, DataParserException {
            return api.refundApply(orderId);
        }

        public ActionMessage refundConfirm(String orderId) throws HttpException, DataParserException {
            return api.refundConfirm(orderId);
        }

        public ActionMessage refundDeny(String orderId) throws HttpException, DataParserException {
            return api.refundDeny(orderId);
        }

        public ActionMessage refundComplain(String orderId, String reason) throws HttpException, DataParserException {
            return api.refundComplain(orderId, reason);
        }

        public ActionMessage addReview(String orderId, String productId, String content, String images, int score)
                throws HttpException, DataParserException {
            return api.addReview(orderId, productId, content, images, score);
        }

        public ActionMessage removeReview(String orderId, String reviewId) throws HttpException, DataParserException {
            return api.removeReview(orderId, reviewId);
        }

        /** The reviews of a product; filtered leaves out the empty ones. */
        public ProductReviewMetas getReviews(String productId, String cursor, boolean filtered)
                throws HttpException, DataParserException {
            // The caller picks the cursor here, while getMoreReviews uses the cursor of the list
            // it extends.
            return api.productReviews(productId, cursor, filtered);
        }

        /** current with the page of reviews after it appended. */
        public ProductReviewMetas getMoreReviews(String productId, ProductReviewMetas current, boolean filtered)
                throws HttpException, DataParserException {
            if (current == null || !current.hasMore()) {
                return current;
            }
            // Same in-place extension as loadMore above. No lock is taken, because the list
            // belongs to the caller and nothing here is shared.
            current.append(api.productReviews(productId, current.getNext(), filtered));
            return current;
        }

        public SpItem getSpShopInfo(String shopId) throws HttpException, DataParserException {
            return api.spShopInfo(shopId);
        }
    }

    /** The products of shops, page by page per shop, and what a shop does with them. */
    public class OrderProductManager {
        /**
         * Keyed only by shop id. Loading with another category, keyword, sort or status replaces
         * the same slot.
         */
        private final Map<String, OrderProductMetas> products = new HashMap<>();

        public synchronized OrderProductMetas getItems(String shopId) {
            return products.get(shopId);
        }

        public synchronized void clear(String shopId) {
            products.remove(shopId);
        }

        public OrderProductMetas loadNew(String areaId, String shopId, boolean online, String size, String categoryId,
                                         String keyword, String sort, String status) throws HttpException, DataParserException {
            // The null cursor comes last. Every filter argument is sent again with each page.
            OrderProductMetas page = api.shopProducts(areaId, shopId, online, size, categoryId, keyword, sort, status, null);
            synchronized (this) {
                products.put(shopId, page);
            }
            return page;
        }

        /** Loads the next page onto the kept one; returns how many products it added (0: no more). */
        public int loadMore(String areaId, String shopId, boolean online, String size, String categoryId,
                            String keyword, String sort, String status) throws HttpException, DataParserException {
            OrderProductMetas current = getItems(shopId);
            // The kept list holds only the cursor, not the filters, so loadMore must be given the
            // same filters that loadNew used.
            if (current == null || !current.hasMore()) {
                return 0;
            }
            OrderProductMetas page = api.shopProducts(areaId, shopId, online, size, categoryId, keyword, sort, status,
                    current.getNext());
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                current.append(page);
            }
            return page.size();
        }

        public OrderProductMeta productInfo(String productId) throws HttpException, DataParserException {
            return api.productInfo(productId);
        }

        public OrderProductMeta createProduct(String shopId, String categoryId, String images, String name,
                                              String description, String price, String originalPrice, int stock,
                                              int maxBuy, String unit, int sortOrder, int weight, int quota,
                                              String imageUrl, String detail, String remark, int status, String tag,
                                              int flag) throws HttpException, DataParserException {
            // All fields pass through unchanged, and the new product is not added to any kept
            // list.
            return api.createProduct(shopId, categoryId, images, name, description, price, originalPrice, stock, maxBuy,
                    unit, sortOrder, weight, quota, imageUrl, detail, remark, status, tag, flag);
        }

        public Map<String, String> getCommitmentInfo(String productId) throws HttpException, DataParserException {
            return api.productCommitment(productId);
        }

        public ShareInfoMeta getShareInfo(String productId) throws HttpException, DataParserException {
            return api.productShareInfo(productId);
        }

        public ProductListClipsMeta productListClips(String productId, boolean all) throws HttpException, DataParserException {
            return api.productListClips(productId, all);
        }

        public ActionMessage productApplyClip(String products, String clips) throws HttpException, DataParserException {
            return api.productApplyClip(products, clips);
        }

        public ActionMessage productBatchOnline(Map<String, String> products, String ids, boolean online)
                throws HttpException, DataParserException {
            return api.productBatchOnline(products, ids, online);
        }

        public ActionMessage productBatchPin(Map<String, String> products, String ids, boolean pin)
                throws HttpException, DataParserException {
            return api.productBatchPin(products, ids, pin);
        }

        public ActionMessage productBatchRemove(Map<String, String> products, String ids) throws HttpException, DataParserException {
            return api.productBatchRemove(products, ids);
        }

        public ActionMessage productPin(String productId, String shopId, boolean pin) throws HttpException, DataParserException {
            return api.productPin(productId, shopId, pin);
        }

        public ActionMessage productRemove(String productId, String shopId) throws HttpException, DataParserException {
            // The kept list changes only after the server call returns. A throw leaves it
            // untouched.
            ActionMessage message = api.productRemove(productId, shopId);
            synchronized (this) {
                OrderProductMetas list = products.get(shopId);
                if (list != null && list.getItems() != null) {
                    for (int i = list.getItems().size() - 1; i >= 0; i--) {
                        // Only the list of that shop is searched. Walking from the end removes
                        // every entry with the product id.
                        if (productId != null && productId.equals(list.getItems().get(i).getId())) {
                            list.getItems().remove(i);
                        }
                    }
                }
            }
            return message;
        }

        public ActionMessage productRequestNotice(String productId, int type) throws HttpException, DataParserException {
            return api.productRequestNotice(productId, type);
        }

        public ActionMessage productReceiveNotice(String productId) throws HttpException, DataParserException {
            return api.productReceiveNotice(productId);
        }
    }

    /** The products of a clip (or a group of it), page by page. */
    public class ProductClipManager {
        /**
         * Clip listings, keyed by groupId + "_" + clipId.
         */
        private final Map<String, ProductClipMetas> items = new HashMap<>();
        /**
         * Group listings, kept apart from clip listings under the same key form; clear empties
         * both for one key.
         */
        private final Map<String, ProductClipMetas> groupItems = new HashMap<>();

        public synchronized ProductClipMetas getItems(String groupId, String clipId) {
            return items.get(groupId + "_" + clipId);
        }

        public synchronized ProductClipMetas getGroupItems(String groupId, String clipId) {
            return groupItems.get(groupId + "_" + clipId);
        }

        public synchronized void clear(String groupId, String clipId) {
            items.remove(groupId + "_" + clipId);
            groupItems.remove(groupId + "_" + clipId);
        }

        /** The first page; status is where the server starts ("0"). */
        public ProductClipMetas loadNew(String groupId, String clipId, String keyword, String areaId, String order,
                                        String status) throws HttpException, DataParserException {
            // Here status is the caller's starting point, passed to the server as the position.
            ProductClipMetas page = api.clipProducts(groupId, clipId, keyword, areaId, order, status);
            synchronized (this) {
                items.put(groupId + "_" + clipId, page);
            }
            return page;
        }

        /** Loads the page at status onto the kept one; returns how many products it added (0: no more). */
        public int loadMore(String groupId, String clipId, String keyword, String areaId, String order, String status)
                throws HttpException, DataParserException {
            ProductClipMetas current = getItems(groupId, clipId);
            // The kept list only decides whether to call at all. The position fetched is the
            // status argument, not the kept nextStatus.
            if (current == null || !current.hasMore()) {
                return 0;
            }
            ProductClipMetas page = api.clipProducts(groupId, clipId, keyword, areaId, order, status);
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                // Items are copied by hand and the kept nextStatus is replaced with the page's,
                // for callers reading it before the next call.
                current.getItems().addAll(page.getItems());
                current.nextStatus = page.getNextStatus();
            }
            return page.size();
        }

        public ProductClipMetas loadGroupNew(String groupId, String clipId) throws HttpException, DataParserException {
            // Group listings always start from "0".
            ProductClipMetas page = api.groupProducts(groupId, clipId, "0");
            synchronized (this) {
                groupItems.put(groupId + "_" + clipId, page);
            }
            return page;
        }

        public int loadGroupMore(String groupId, String clipId) throws HttpException, DataParserException {
            ProductClipMetas current = getGroupItems(groupId, clipId);
            if (current == null || !current.hasMore()) {
                return 0;
            }
            // Unlike loadMore, the position comes from the kept list's own nextStatus.
            ProductClipMetas page = api.groupProducts(groupId, clipId, current.getNextStatus());
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                current.getItems().addAll(page.getItems());
                current.nextStatus = page.getNextStatus();
            }
            return page.size();
        }
    }

    /** The products of a street (a local shopping area), page by page per street. */
    public class StreetManager {
        /**
         * Whole street objects keyed by street id. Later pages only extend the product list and
         * move the cursor.
         */
        private final Map<String, StreetMeta> streets = new HashMap<>();

        public synchronized StreetMeta getItems(String streetId) {
            return streets.get(streetId);
        }

        public synchronized void clear(String streetId) {
            streets.remove(streetId);
        }

        public StreetMeta loadNew(String streetId, String size, String type, boolean clear,
                                  com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteResult info, boolean local)
                throws HttpException, DataParserException {
            // The null cursor asks for the first page, and info and local go to the facade
            // unchanged. The result, even null, replaces the kept street.
            StreetMeta street = api.street(streetId, size, type, null, info, local);
            synchronized (this) {
                streets.put(streetId, street);
            }
            return street;
        }

        /** Loads the next page of products onto the kept street; returns how many it added. */
        public int loadMore(String streetId, String size, String type,
                            com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteResult info, boolean local)
                throws HttpException, DataParserException {
            StreetMeta current = getItems(streetId);
            // StreetMeta is tested through the shared cursor helper. For example, a kept next of
            // "-1" returns 0 here without a call.
            if (current == null || !hasMore(current.getNext())) {
                return 0;
            }
            StreetMeta page = api.street(streetId, size, type, current.getNext(), info, local);
            // A page without a product list adds nothing and leaves the kept cursor in place. The
            // next call then asks for the same page again.
            if (page == null || page.getProducts() == null) {
                return 0;
            }
            synchronized (this) {
                if (current.getProducts() == null) {
                    // A first page that came without products gets an empty list, so later pages
                    // have one to append to.
                    current.products = new ArrayList<>();
                }
                current.getProducts().addAll(page.getProducts());
                // The cursor advances only after the products are added, inside the same lock.
                current.next = page.getNext();
            }
            // Counts only the products this page added.
            return page.getProducts().size();
        }
    }

    /** The shops (shop items) of a scope and key, page by page. */
    public class OrderShopsManager {
        /**
         * Keyed by scope + "_" + key.
         */
        private final Map<String, OrderItemMetas> shops = new HashMap<>();

        public synchronized OrderItemMetas getItems(String scope, String key) {
            return shops.get(scope + "_" + key);
        }

        public synchronized void clear(String scope, String key) {
            shops.remove(scope + "_" + key);
        }

        public OrderItemMetas loadNew(String scope, String key, String size) throws HttpException, DataParserException {
            OrderItemMetas page = api.orderShops(scope, key, null, size);
            synchronized (this) {
                shops.put(scope + "_" + key, page);
            }
            return page;
        }

        public int loadMore(String scope, String key, OrderItemMetas current, String size) throws HttpException, DataParserException {
            // Extends the list the caller passes. A null list, or one with no further page,
            // returns 0 without a call.
            if (current == null || !current.hasMore()) {
                return 0;
            }
            OrderItemMetas page = api.orderShops(scope, key, current.getNext(), size);
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                current.append(page);
                // The extended list is stored under the key, replacing whatever object was kept
                // there.
                shops.put(scope + "_" + key, current);
            }
            return page.size();
        }
    }

    /** Single shop items. */
    public class OrderItemManager {
        public OrderItemMeta getOrderItem(String itemId) throws HttpException, DataParserException {
            // Fetches the item on every call; nothing is cached.
            return api.orderItem(itemId);
        }
    }
}
