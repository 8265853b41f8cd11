package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PortalAppsManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_bookmark bookmark(com.dormevio.zhiyue.android.model.meta.app.AppInfo arg0) { return null; }
    public P_m_getBookmarkApps getBookmarkApps() { return null; }
    public P_m_getMore getMore(String arg0) { return null; }
    public P_m_getNew getNew(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg0, String arg1) { return null; }
    public P_m_getPortalApps getPortalApps() { return null; }
    public P_m_grabBookMarks grabBookMarks() { return null; }
    public P_m_unBookmark unBookmark(com.dormevio.zhiyue.android.model.meta.app.AppInfo arg0) { return null; }
    public static final class P_m_bookmark { private P_m_bookmark() {} }
    public static final class P_m_getBookmarkApps { private P_m_getBookmarkApps() {} }
    public static final class P_m_getMore { private P_m_getMore() {} }
    public static final class P_m_getNew { private P_m_getNew() {} }
    public static final class P_m_getPortalApps { private P_m_getPortalApps() {} }
    public static final class P_m_grabBookMarks { private P_m_grabBookMarks() {} }
    public static final class P_m_unBookmark { private P_m_unBookmark() {} }
    // AM-GEN-END
}
