package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppPortalItems implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clear clear() { return null; }
    public P_m_getAppPortalItems getAppPortalItems() { return null; }
    public P_m_getInform getInform() { return null; }
    public P_m_getNext getNext() { return null; }
    public P_m_getPinCount getPinCount() { return null; }
    public void setInform(String arg0) {}
    public void setNext(String arg0) {}
    public static final class P_m_clear { private P_m_clear() {} }
    public static final class P_m_getAppPortalItems { private P_m_getAppPortalItems() {} }
    public static final class P_m_getInform { private P_m_getInform() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    public static final class P_m_getPinCount { private P_m_getPinCount() {} }
    // AM-GEN-END
}
