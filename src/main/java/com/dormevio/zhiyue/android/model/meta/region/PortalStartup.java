package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PortalStartup implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getChangeDomain getChangeDomain() { return null; }
    public P_m_getLoadXbridLocal getLoadXbridLocal() { return null; }
    public P_m_getRegion getRegion() { return null; }
    public static final class P_m_getChangeDomain { private P_m_getChangeDomain() {} }
    public static final class P_m_getLoadXbridLocal { private P_m_getLoadXbridLocal() {} }
    public static final class P_m_getRegion { private P_m_getRegion() {} }
    // AM-GEN-END
}
