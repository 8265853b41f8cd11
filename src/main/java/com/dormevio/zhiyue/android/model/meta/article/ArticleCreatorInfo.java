package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleCreatorInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAddress getAddress() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPhone getPhone() { return null; }
    public P_m_getTip getTip() { return null; }
    public static final class P_m_getAddress { private P_m_getAddress() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPhone { private P_m_getPhone() {} }
    public static final class P_m_getTip { private P_m_getTip() {} }
    // AM-GEN-END
}
