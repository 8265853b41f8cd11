package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class LocationAddressInfoMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getDetail getDetail() { return null; }
    public P_m_getLat getLat() { return null; }
    public P_m_getLng getLng() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getWhere getWhere() { return null; }
    public static final class P_m_getDetail { private P_m_getDetail() {} }
    public static final class P_m_getLat { private P_m_getLat() {} }
    public static final class P_m_getLng { private P_m_getLng() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getWhere { private P_m_getWhere() {} }
    // AM-GEN-END
}
