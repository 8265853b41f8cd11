package com.dormevio.zhiyue.android.model.meta.coupon;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CouponItemMeta implements Serializable {
    public enum CouponRushStateType { BEGIN, END, INVALID, WAIT }
    // AM-GEN-BEGIN
    public P_m_getClientEndTime getClientEndTime() { return null; }
    public P_m_getCouponRushState getCouponRushState() { return null; }
    public P_m_getFrom getFrom() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getLeft getLeft() { return null; }
    public P_m_getNum getNum() { return null; }
    public P_m_getStatus getStatus() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getTo getTo() { return null; }
    public P_m_getTotal getTotal() { return null; }
    public P_m_reFreshClientEndTime reFreshClientEndTime() { return null; }
    public P_m_reFreshClientStartTime reFreshClientStartTime() { return null; }
    public void setLeft(int arg0) {}
    public static final class P_m_getClientEndTime { private P_m_getClientEndTime() {} }
    public static final class P_m_getCouponRushState { private P_m_getCouponRushState() {} }
    public static final class P_m_getFrom { private P_m_getFrom() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getLeft { private P_m_getLeft() {} }
    public static final class P_m_getNum { private P_m_getNum() {} }
    public static final class P_m_getStatus { private P_m_getStatus() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getTo { private P_m_getTo() {} }
    public static final class P_m_getTotal { private P_m_getTotal() {} }
    public static final class P_m_reFreshClientEndTime { private P_m_reFreshClientEndTime() {} }
    public static final class P_m_reFreshClientStartTime { private P_m_reFreshClientStartTime() {} }
    // AM-GEN-END
}
