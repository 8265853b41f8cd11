package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProductClipMetas implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHeadlineBuilded getHeadlineBuilded() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_getNextStatus getNextStatus() { return null; }
    public P_m_hasMore hasMore() { return null; }
    public P_m_size size() { return null; }
    public ProductClipMetas(Object arg0) {}
    public ProductClipMetas() {}
    public static final class P_m_getHeadlineBuilded { private P_m_getHeadlineBuilded() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_getNextStatus { private P_m_getNextStatus() {} }
    public static final class P_m_hasMore { private P_m_hasMore() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
