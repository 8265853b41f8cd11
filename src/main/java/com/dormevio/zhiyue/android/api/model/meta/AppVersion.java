package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppVersion implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getChanges getChanges() { return null; }
    public P_m_getMinVer getMinVer() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public P_m_getVersion getVersion() { return null; }
    public static final class P_m_getChanges { private P_m_getChanges() {} }
    public static final class P_m_getMinVer { private P_m_getMinVer() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    public static final class P_m_getVersion { private P_m_getVersion() {} }
    // AM-GEN-END
}
