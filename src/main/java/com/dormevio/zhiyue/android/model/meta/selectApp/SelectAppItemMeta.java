package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SelectAppItemMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAppId getAppId() { return null; }
    public P_m_getCityName getCityName() { return null; }
    public P_m_getFirstLetter getFirstLetter() { return null; }
    public P_m_getFirstSpell getFirstSpell() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPinyin getPinyin() { return null; }
    public void setFirstLetter(String arg0) {}
    public static final class P_m_getAppId { private P_m_getAppId() {} }
    public static final class P_m_getCityName { private P_m_getCityName() {} }
    public static final class P_m_getFirstLetter { private P_m_getFirstLetter() {} }
    public static final class P_m_getFirstSpell { private P_m_getFirstSpell() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPinyin { private P_m_getPinyin() {} }
    // AM-GEN-END
}
