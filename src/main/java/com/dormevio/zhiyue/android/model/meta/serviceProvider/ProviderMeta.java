package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProviderMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getApp_customer_id getApp_customer_id() { return null; }
    public P_m_getAvatar_image_url getAvatar_image_url() { return null; }
    public P_m_getCategories getCategories() { return null; }
    public P_m_getDescription getDescription() { return null; }
    public P_m_getDetail getDetail() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getProducts getProducts() { return null; }
    public P_m_getProvider_id getProvider_id() { return null; }
    public P_m_getServed_me getServed_me() { return null; }
    public P_m_getSex getSex() { return null; }
    public static final class P_m_getApp_customer_id { private P_m_getApp_customer_id() {} }
    public static final class P_m_getAvatar_image_url { private P_m_getAvatar_image_url() {} }
    public static final class P_m_getCategories { private P_m_getCategories() {} }
    public static final class P_m_getDescription { private P_m_getDescription() {} }
    public static final class P_m_getDetail { private P_m_getDetail() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getProducts { private P_m_getProducts() {} }
    public static final class P_m_getProvider_id { private P_m_getProvider_id() {} }
    public static final class P_m_getServed_me { private P_m_getServed_me() {} }
    public static final class P_m_getSex { private P_m_getSex() {} }
    // AM-GEN-END
}
