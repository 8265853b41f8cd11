package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getDesc getDesc() { return null; }
    public P_m_getIcon getIcon() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_isMarked isMarked() { return null; }
    public void setMarked(boolean arg0) {}
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getIcon { private P_m_getIcon() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_isMarked { private P_m_isMarked() {} }
    // AM-GEN-END
}
