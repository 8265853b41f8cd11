package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ExpertsMetaMainData implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getExpertCount getExpertCount() { return null; }
    public P_m_getExperts getExperts() { return null; }
    public P_m_getFields getFields() { return null; }
    public P_m_getNext getNext() { return null; }
    public static final class P_m_getExpertCount { private P_m_getExpertCount() {} }
    public static final class P_m_getExperts { private P_m_getExperts() {} }
    public static final class P_m_getFields { private P_m_getFields() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    // AM-GEN-END
}
