package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ServiceCategoryMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCategories getCategories() { return null; }
    public P_m_getCategory_id getCategory_id() { return null; }
    public P_m_getFont_color getFont_color() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getName getName() { return null; }
    public static final class P_m_getCategories { private P_m_getCategories() {} }
    public static final class P_m_getCategory_id { private P_m_getCategory_id() {} }
    public static final class P_m_getFont_color { private P_m_getFont_color() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    // AM-GEN-END
}
