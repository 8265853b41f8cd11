package com.dormevio.zhiyue.android.model.meta.coupon;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CouponClipMetas implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHeadlines getHeadlines() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_hasMore hasMore() { return null; }
    public P_m_size size() { return null; }
    public CouponClipMetas(Object arg0) {}
    public CouponClipMetas() {}
    public static final class P_m_getHeadlines { private P_m_getHeadlines() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_hasMore { private P_m_hasMore() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
