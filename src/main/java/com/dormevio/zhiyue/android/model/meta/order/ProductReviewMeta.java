package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProductReviewMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCreateTime getCreateTime() { return null; }
    public P_m_getCreator getCreator() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getRating getRating() { return null; }
    public P_m_getReview getReview() { return null; }
    public static final class P_m_getCreateTime { private P_m_getCreateTime() {} }
    public static final class P_m_getCreator { private P_m_getCreator() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getRating { private P_m_getRating() {} }
    public static final class P_m_getReview { private P_m_getReview() {} }
    // AM-GEN-END
}
