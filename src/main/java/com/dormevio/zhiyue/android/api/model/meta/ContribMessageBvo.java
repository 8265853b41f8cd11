package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ContribMessageBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getActionUser getActionUser() { return null; }
    public P_m_getComment getComment() { return null; }
    public P_m_getPost getPost() { return null; }
    public P_m_getTarget getTarget() { return null; }
    public P_m_getTime getTime() { return null; }
    public P_m_getType getType() { return null; }
    public static final class P_m_getActionUser { private P_m_getActionUser() {} }
    public static final class P_m_getComment { private P_m_getComment() {} }
    public static final class P_m_getPost { private P_m_getPost() {} }
    public static final class P_m_getTarget { private P_m_getTarget() {} }
    public static final class P_m_getTime { private P_m_getTime() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
