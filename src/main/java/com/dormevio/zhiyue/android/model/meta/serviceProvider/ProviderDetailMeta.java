package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProviderDetailMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAge getAge() { return null; }
    public P_m_getCalls_number getCalls_number() { return null; }
    public P_m_getLocation_latitude getLocation_latitude() { return null; }
    public P_m_getLocation_longitude getLocation_longitude() { return null; }
    public P_m_getLocation_name getLocation_name() { return null; }
    public P_m_getLocation_where getLocation_where() { return null; }
    public P_m_getRecommended getRecommended() { return null; }
    public P_m_getScore getScore() { return null; }
    public P_m_getTotal_in_orders getTotal_in_orders() { return null; }
    public static final class P_m_getAge { private P_m_getAge() {} }
    public static final class P_m_getCalls_number { private P_m_getCalls_number() {} }
    public static final class P_m_getLocation_latitude { private P_m_getLocation_latitude() {} }
    public static final class P_m_getLocation_longitude { private P_m_getLocation_longitude() {} }
    public static final class P_m_getLocation_name { private P_m_getLocation_name() {} }
    public static final class P_m_getLocation_where { private P_m_getLocation_where() {} }
    public static final class P_m_getRecommended { private P_m_getRecommended() {} }
    public static final class P_m_getScore { private P_m_getScore() {} }
    public static final class P_m_getTotal_in_orders { private P_m_getTotal_in_orders() {} }
    // AM-GEN-END
}
