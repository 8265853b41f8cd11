package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProductCategoryMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCategory_id getCategory_id() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getParent_name getParent_name() { return null; }
    public void setCategory_id(String arg0) {}
    public static final class P_m_getCategory_id { private P_m_getCategory_id() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getParent_name { private P_m_getParent_name() {} }
    // AM-GEN-END
}
