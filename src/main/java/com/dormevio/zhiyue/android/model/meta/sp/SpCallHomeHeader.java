package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpCallHomeHeader implements Serializable {
    public static class DataEntity implements Serializable {
        public static class ImageListEntity implements Serializable {}
        public static class CategoryListEntity implements Serializable {}
    }
    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    // AM-GEN-END
}
