package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Contact implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAddress getAddress() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPhone getPhone() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public Contact(Object arg0, String arg1, String arg2, Object arg3) {}
    public Contact(String arg0, String arg1, String arg2, String arg3) {}
    public Contact() {}
    public static final class P_m_getAddress { private P_m_getAddress() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPhone { private P_m_getPhone() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    // AM-GEN-END
}
