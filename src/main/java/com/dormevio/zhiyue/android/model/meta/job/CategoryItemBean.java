package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CategoryItemBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCategoryId getCategoryId() { return null; }
    public P_m_getChildren getChildren() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getType getType() { return null; }
    public void setName(String arg0) {}
    public static final class P_m_getCategoryId { private P_m_getCategoryId() {} }
    public static final class P_m_getChildren { private P_m_getChildren() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
