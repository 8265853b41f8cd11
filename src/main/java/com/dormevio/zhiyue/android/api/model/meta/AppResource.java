package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppResource implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHeadColumns getHeadColumns() { return null; }
    public P_m_getHeadLines getHeadLines() { return null; }
    public P_m_getNaviTitleImg getNaviTitleImg() { return null; }
    public P_m_getSplash getSplash() { return null; }
    public P_m_getSplashHeight getSplashHeight() { return null; }
    public P_m_getSplashLink getSplashLink() { return null; }
    public P_m_getSplashTime getSplashTime() { return null; }
    public P_m_getSplashWidth getSplashWidth() { return null; }
    public static final class P_m_getHeadColumns { private P_m_getHeadColumns() {} }
    public static final class P_m_getHeadLines { private P_m_getHeadLines() {} }
    public static final class P_m_getNaviTitleImg { private P_m_getNaviTitleImg() {} }
    public static final class P_m_getSplash { private P_m_getSplash() {} }
    public static final class P_m_getSplashHeight { private P_m_getSplashHeight() {} }
    public static final class P_m_getSplashLink { private P_m_getSplashLink() {} }
    public static final class P_m_getSplashTime { private P_m_getSplashTime() {} }
    public static final class P_m_getSplashWidth { private P_m_getSplashWidth() {} }
    // AM-GEN-END
}
