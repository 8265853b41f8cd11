package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpCallHomeSpecial implements Serializable {
    public static class DataEntity implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getProductList getProductList() { return null; }
            public P_m_getSubtitle getSubtitle() { return null; }
            public P_m_getTitle getTitle() { return null; }
            public static final class P_m_getProductList { private P_m_getProductList() {} }
            public static final class P_m_getSubtitle { private P_m_getSubtitle() {} }
            public static final class P_m_getTitle { private P_m_getTitle() {} }
        // AM-GEN-END
        public static class ProductListEntity implements Serializable {}
    }
    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    // AM-GEN-END
}
