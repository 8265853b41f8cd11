package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProductRecommendInfoMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getRegionName getRegionName() { return null; }
    public P_m_getWords getWords() { return null; }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getRegionName { private P_m_getRegionName() {} }
    public static final class P_m_getWords { private P_m_getWords() {} }
    // AM-GEN-END
}
