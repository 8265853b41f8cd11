package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PortalRegion implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAppId getAppId() { return null; }
    public P_m_getDistance getDistance() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getName getName() { return null; }
    public PortalRegion(String arg0, String arg1) {}
    public PortalRegion() {}
    public static final class P_m_getAppId { private P_m_getAppId() {} }
    public static final class P_m_getDistance { private P_m_getDistance() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    // AM-GEN-END
}
