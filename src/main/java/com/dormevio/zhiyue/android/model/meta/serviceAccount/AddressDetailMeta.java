package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AddressDetailMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAddress getAddress() { return null; }
    public P_m_getAddress_id getAddress_id() { return null; }
    public P_m_getCity getCity() { return null; }
    public P_m_getFullname getFullname() { return null; }
    public P_m_getRegion getRegion() { return null; }
    public P_m_getShipping_telephone getShipping_telephone() { return null; }
    public P_m_getZone getZone() { return null; }
    public P_m_isDefault isDefault() { return null; }
    public static final class P_m_getAddress { private P_m_getAddress() {} }
    public static final class P_m_getAddress_id { private P_m_getAddress_id() {} }
    public static final class P_m_getCity { private P_m_getCity() {} }
    public static final class P_m_getFullname { private P_m_getFullname() {} }
    public static final class P_m_getRegion { private P_m_getRegion() {} }
    public static final class P_m_getShipping_telephone { private P_m_getShipping_telephone() {} }
    public static final class P_m_getZone { private P_m_getZone() {} }
    public static final class P_m_isDefault { private P_m_isDefault() {} }
    // AM-GEN-END
}
