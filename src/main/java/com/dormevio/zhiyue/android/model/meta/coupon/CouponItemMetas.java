package com.dormevio.zhiyue.android.model.meta.coupon;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CouponItemMetas implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getItems getItems() { return null; }
    public P_m_size size() { return null; }
    public CouponItemMetas(Object arg0) {}
    public CouponItemMetas() {}
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
