package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpCallHomeTopic implements Serializable {
    public static class DataEntity implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getCategoryList getCategoryList() { return null; }
            public P_m_getImage getImage() { return null; }
            public P_m_getLink getLink() { return null; }
            public P_m_getLinkType getLinkType() { return null; }
            public P_m_getProductList getProductList() { return null; }
            public P_m_getProviderList getProviderList() { return null; }
            public P_m_getTitle getTitle() { return null; }
            public static final class P_m_getCategoryList { private P_m_getCategoryList() {} }
            public static final class P_m_getImage { private P_m_getImage() {} }
            public static final class P_m_getLink { private P_m_getLink() {} }
            public static final class P_m_getLinkType { private P_m_getLinkType() {} }
            public static final class P_m_getProductList { private P_m_getProductList() {} }
            public static final class P_m_getProviderList { private P_m_getProviderList() {} }
            public static final class P_m_getTitle { private P_m_getTitle() {} }
        // AM-GEN-END
        public static class ProviderListEntity implements Serializable {}
        public static class ProductListEntity implements Serializable {}
        public static class CategoryListEntity implements Serializable {}
    }
    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public P_m_getPage getPage() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getPage { private P_m_getPage() {} }
    // AM-GEN-END
}
