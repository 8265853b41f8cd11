package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class InitMenuBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getActiveIcon getActiveIcon() { return null; }
    public P_m_getDrawableId getDrawableId() { return null; }
    public P_m_getIcon getIcon() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getLabel getLabel() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_isSupportFragment isSupportFragment() { return null; }
    public void setDrawableId(int arg0) {}
    public void setLabel(String arg0) {}
    public void setSupportFragment(boolean arg0) {}
    public void setType(String arg0) {}
    public static final class P_m_getActiveIcon { private P_m_getActiveIcon() {} }
    public static final class P_m_getDrawableId { private P_m_getDrawableId() {} }
    public static final class P_m_getIcon { private P_m_getIcon() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getLabel { private P_m_getLabel() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_isSupportFragment { private P_m_isSupportFragment() {} }
    // AM-GEN-END
}
