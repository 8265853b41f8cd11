package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderItemMetas implements Serializable {

    // AM-GEN-BEGIN
    public P_m_get get(int arg0) { return null; }
    public P_m_getIds getIds() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_getLongNext getLongNext() { return null; }
    public P_m_getNext getNext() { return null; }
    public P_m_size size() { return null; }
    public OrderItemMetas(Object arg0) {}
    public OrderItemMetas() {}
    public static final class P_m_get { private P_m_get() {} }
    public static final class P_m_getIds { private P_m_getIds() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_getLongNext { private P_m_getLongNext() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
