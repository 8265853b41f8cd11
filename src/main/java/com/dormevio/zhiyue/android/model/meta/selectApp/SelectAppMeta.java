package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SelectAppMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getInfo getInfo() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_getNext getNext() { return null; }
    public static final class P_m_getInfo { private P_m_getInfo() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    // AM-GEN-END
}
