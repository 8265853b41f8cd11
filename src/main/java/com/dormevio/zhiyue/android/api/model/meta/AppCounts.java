package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppCounts implements Serializable {
    public static class PacketInfo implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getGrab getGrab() { return null; }
            public static final class P_m_getGrab { private P_m_getGrab() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getContrib getContrib() { return null; }
    public P_m_getContribNewCount getContribNewCount() { return null; }
    public P_m_getMpNewCount getMpNewCount() { return null; }
    public P_m_getNaviMsgCounts getNaviMsgCounts() { return null; }
    public static final class P_m_getContrib { private P_m_getContrib() {} }
    public static final class P_m_getContribNewCount { private P_m_getContribNewCount() {} }
    public static final class P_m_getMpNewCount { private P_m_getMpNewCount() {} }
    public static final class P_m_getNaviMsgCounts { private P_m_getNaviMsgCounts() {} }
    // AM-GEN-END
}
