package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderManagers implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCouponClipManager getCouponClipManager() { return null; }
    public P_m_getCouponListManager getCouponListManager() { return null; }
    public P_m_getOrderAccountManager getOrderAccountManager() { return null; }
    public P_m_getOrderDefinedListManager getOrderDefinedListManager() { return null; }
    public P_m_getOrderItemManager getOrderItemManager() { return null; }
    public P_m_getOrderLikeManager getOrderLikeManager() { return null; }
    public P_m_getOrderMemberStatusManager getOrderMemberStatusManager() { return null; }
    public P_m_getOrderPlacedListManager getOrderPlacedListManager() { return null; }
    public P_m_getOrderProductManager getOrderProductManager() { return null; }
    public P_m_getOrderShopsManager getOrderShopsManager() { return null; }
    public P_m_getOrderStatusManager getOrderStatusManager() { return null; }
    public P_m_getOrderWxPayResultManager getOrderWxPayResultManager() { return null; }
    public P_m_getProductClipManager getProductClipManager() { return null; }
    public P_m_getStreetManager getStreetManager() { return null; }
    public static final class P_m_getCouponClipManager { private P_m_getCouponClipManager() {} }
    public static final class P_m_getCouponListManager { private P_m_getCouponListManager() {} }
    public static final class P_m_getOrderAccountManager { private P_m_getOrderAccountManager() {} }
    public static final class P_m_getOrderDefinedListManager { private P_m_getOrderDefinedListManager() {} }
    public static final class P_m_getOrderItemManager { private P_m_getOrderItemManager() {} }
    public static final class P_m_getOrderLikeManager { private P_m_getOrderLikeManager() {} }
    public static final class P_m_getOrderMemberStatusManager { private P_m_getOrderMemberStatusManager() {} }
    public static final class P_m_getOrderPlacedListManager { private P_m_getOrderPlacedListManager() {} }
    public static final class P_m_getOrderProductManager { private P_m_getOrderProductManager() {} }
    public static final class P_m_getOrderShopsManager { private P_m_getOrderShopsManager() {} }
    public static final class P_m_getOrderStatusManager { private P_m_getOrderStatusManager() {} }
    public static final class P_m_getOrderWxPayResultManager { private P_m_getOrderWxPayResultManager() {} }
    public static final class P_m_getProductClipManager { private P_m_getProductClipManager() {} }
    public static final class P_m_getStreetManager { private P_m_getStreetManager() {} }
    // AM-GEN-END
}
