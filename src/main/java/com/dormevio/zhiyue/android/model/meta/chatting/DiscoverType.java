package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class DiscoverType implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getEntity getEntity() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getShowType getShowType() { return null; }
    public P_m_getUserType getUserType() { return null; }
    public P_m_showType showType() { return null; }
    public DiscoverType(int arg0, String arg1, int arg2, int arg3) {}
    public DiscoverType(int arg0, String arg1, int arg2, int arg3, String arg4) {}
    public DiscoverType() {}
    public static final class P_m_getEntity { private P_m_getEntity() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getShowType { private P_m_getShowType() {} }
    public static final class P_m_getUserType { private P_m_getUserType() {} }
    public static final class P_m_showType { private P_m_showType() {} }
    // AM-GEN-END
}
