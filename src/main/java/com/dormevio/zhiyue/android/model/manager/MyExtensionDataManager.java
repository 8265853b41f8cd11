/*
 * Groups two inner managers that share the facade: one keeps coupon lists, the other wraps member
 * programme calls. MyCouponManager keeps one paged coupon list per integer state. Its loadNew
 * replaces a state's list, and loadMore appends the next page. removeCouponForCustomer deletes the
 * coupon from the list of the state the caller names. MyMemberCardManager keeps nothing and
 * forwards each call.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * What the user owns beyond posts: coupons and member cards.
 */
public class MyExtensionDataManager {

    public final ZhiyueFacade api;
    /**
     * Made once in the constructor, so every caller of the getter shares the same kept coupon
     * lists.
     */
    public final MyCouponManager myCouponManager;
    public final MyMemberCardManager myMemberCardManager;

    public MyExtensionDataManager(ZhiyueFacade api) {
        this.api = api;
        this.myCouponManager = new MyCouponManager();
        this.myMemberCardManager = new MyMemberCardManager();
    }

    public MyCouponManager getMyCouponManager() {
        return myCouponManager;
    }

    public MyMemberCardManager getMyMemberCardManager() {
        return myMemberCardManager;
    }

    /** The user's coupons, page by page, kept per state (usable, used, expired). */
    public class MyCouponManager {

        /**
         * Keyed by the state number the caller passes. A state not loaded yet maps to null.
         */
        private final Map<Integer, CouponItemMetas> coupons = new HashMap<>();

        public synchronized CouponItemMetas getItems(int state) {
            return coupons.get(state);
        }

        public CouponItemMetas loadNew(ContentProviderTemplateMethod.ExcuteType type, int state) throws HttpException, DataParserException {
            // The null cursor asks for the first page. The result, null included, replaces the
            // kept list for that state.
            CouponItemMetas page = api.myCoupons(type, state, null);
            synchronized (this) {
                coupons.put(state, page);
            }
            return page;
        }

        /** Loads the next page onto the kept one; returns how many coupons it added (0: no more). */
        public int loadMore(int state) throws HttpException, DataParserException {
            // With no kept list this returns 0 instead of loading the first page, so loadNew must
            // run first for the state.
            CouponItemMetas current = getItems(state);
            if (current == null || !current.hasMore()) {
                return 0;
            }
            // Follow-up pages always use REMOTE_ONLY, whatever type loaded the first page.
            CouponItemMetas page = api.myCoupons(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, state, current.getNext());
            if (page == null) {
                return 0;
            }
            synchronized (this) {
                current.append(page);
            }
            return page.size();
        }

        /** Gets a coupon (of a shop item) for the user. */
        public CouponItemMeta getCouponForCustomer(String couponId, String itemId, String from) throws HttpException, DataParserException {
            // Nothing kept here changes. The coupon shows up in a list only after that list is
            // loaded again.
            return api.getCouponForCustomer(couponId, itemId, from);
        }

        /** Gives a coupon back; it leaves the kept list of its state. */
        public CouponItemMeta removeCouponForCustomer(String couponId, int state) throws HttpException, DataParserException {
            CouponItemMeta removed = api.removeCouponForCustomer(couponId);
            // Runs only after the server call returns. If it throws, the kept list stays as it
            // was.
            synchronized (this) {
                CouponItemMetas list = coupons.get(state);
                if (list != null && list.getItems() != null) {
                    // Only the list of the given state is searched. Walking from the end keeps
                    // indices valid and removes every match.
                    for (int i = list.getItems().size() - 1; i >= 0; i--) {
                        if (couponId != null && couponId.equals(list.getItems().get(i).getId())) {
                            list.getItems().remove(i);
                        }
                    }
                }
            }
            return removed;
        }
    }

    /** Joining and leaving the member programmes of shops. */
    public class MyMemberCardManager {

        /**
         * Returns the server's message unchanged; no kept list is touched.
         */
        public ActionMessage orderJoinMember(String memberId) throws HttpException, DataParserException {
            return api.orderJoinMember(memberId);
        }

        public ActionMessage orderRemoveMember(String memberId) throws HttpException, DataParserException {
            return api.orderRemoveMember(memberId);
        }
    }
}
