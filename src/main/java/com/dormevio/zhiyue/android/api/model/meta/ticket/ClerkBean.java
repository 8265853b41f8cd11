package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClerkBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClerkUserid getClerkUserid() { return null; }
    public P_m_getMsg getMsg() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPhone getPhone() { return null; }
    public P_m_getResult getResult() { return null; }
    public static final class P_m_getClerkUserid { private P_m_getClerkUserid() {} }
    public static final class P_m_getMsg { private P_m_getMsg() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPhone { private P_m_getPhone() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    // AM-GEN-END
}
