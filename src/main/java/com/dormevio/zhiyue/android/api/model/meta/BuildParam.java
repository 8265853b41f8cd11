package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class BuildParam implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAd getAd() { return null; }
    public P_m_getAppType getAppType() { return null; }
    public P_m_getDefaultShare getDefaultShare() { return null; }
    public P_m_getFull getFull() { return null; }
    public P_m_getIcon getIcon() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getIntro getIntro() { return null; }
    public P_m_getListStyle getListStyle() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getQr getQr() { return null; }
    public P_m_getRuntime getRuntime() { return null; }
    public P_m_getTheme getTheme() { return null; }
    public P_m_getTingyunAndroid getTingyunAndroid() { return null; }
    public P_m_getTingyunAndroidHost getTingyunAndroidHost() { return null; }
    public P_m_getUserUpload getUserUpload() { return null; }
    public static final class P_m_getAd { private P_m_getAd() {} }
    public static final class P_m_getAppType { private P_m_getAppType() {} }
    public static final class P_m_getDefaultShare { private P_m_getDefaultShare() {} }
    public static final class P_m_getFull { private P_m_getFull() {} }
    public static final class P_m_getIcon { private P_m_getIcon() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getIntro { private P_m_getIntro() {} }
    public static final class P_m_getListStyle { private P_m_getListStyle() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getQr { private P_m_getQr() {} }
    public static final class P_m_getRuntime { private P_m_getRuntime() {} }
    public static final class P_m_getTheme { private P_m_getTheme() {} }
    public static final class P_m_getTingyunAndroid { private P_m_getTingyunAndroid() {} }
    public static final class P_m_getTingyunAndroidHost { private P_m_getTingyunAndroidHost() {} }
    public static final class P_m_getUserUpload { private P_m_getUserUpload() {} }
    // AM-GEN-END
}
