package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class StreetMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getColumns getColumns() { return null; }
    public P_m_getCounts getCounts() { return null; }
    public P_m_getHeadlineBuilded getHeadlineBuilded() { return null; }
    public P_m_getNext getNext() { return null; }
    public P_m_getProducts getProducts() { return null; }
    public static final class P_m_getColumns { private P_m_getColumns() {} }
    public static final class P_m_getCounts { private P_m_getCounts() {} }
    public static final class P_m_getHeadlineBuilded { private P_m_getHeadlineBuilded() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    public static final class P_m_getProducts { private P_m_getProducts() {} }
    // AM-GEN-END
}
