package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PortalRegionListManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clear clear() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_getSelectedRegionLocal getSelectedRegionLocal() { return null; }
    public P_m_loadMore loadMore(String arg0, String arg1, String arg2, com.dormevio.zhiyue.android.model.meta.region.PortalRegions arg3, String arg4) { return null; }
    public P_m_loadNew loadNew(String arg0, String arg1, String arg2, String arg3) { return null; }
    public P_m_portalSetRegion portalSetRegion(String arg0) { return null; }
    public P_m_portalStartup portalStartup(Object arg0) { return null; }
    public P_m_search search(String arg0, String arg1, String arg2, String arg3, String arg4) { return null; }
    public static final class P_m_clear { private P_m_clear() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_getSelectedRegionLocal { private P_m_getSelectedRegionLocal() {} }
    public static final class P_m_loadMore { private P_m_loadMore() {} }
    public static final class P_m_loadNew { private P_m_loadNew() {} }
    public static final class P_m_portalSetRegion { private P_m_portalSetRegion() {} }
    public static final class P_m_portalStartup { private P_m_portalStartup() {} }
    public static final class P_m_search { private P_m_search() {} }
    // AM-GEN-END
}
