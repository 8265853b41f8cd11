package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Vendors implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getUser getUser() { return null; }
    public P_m_getVendor getVendor(String arg0) { return null; }
    public P_m_size size() { return null; }
    public static final class P_m_getUser { private P_m_getUser() {} }
    public static final class P_m_getVendor { private P_m_getVendor() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
