package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ResumeBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getExperience getExperience() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPhone getPhone() { return null; }
    public P_m_getStatus getStatus() { return null; }
    public static final class P_m_getExperience { private P_m_getExperience() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPhone { private P_m_getPhone() {} }
    public static final class P_m_getStatus { private P_m_getStatus() {} }
    // AM-GEN-END
}
