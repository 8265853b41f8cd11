package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppStartup implements Serializable {
    public static class MainArea implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getAreaId getAreaId() { return null; }
            public P_m_getAreaName getAreaName() { return null; }
            public static final class P_m_getAreaId { private P_m_getAreaId() {} }
            public static final class P_m_getAreaName { private P_m_getAreaName() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getAbTest getAbTest() { return null; }
    public P_m_getAuth getAuth() { return null; }
    public P_m_getAutoSign getAutoSign() { return null; }
    public P_m_getBadgeAbtest getBadgeAbtest() { return null; }
    public P_m_getBuild getBuild() { return null; }
    public P_m_getBuildParam getBuildParam() { return null; }
    public P_m_getClips getClips() { return null; }
    public P_m_getConfigsAppType getConfigsAppType() { return null; }
    public P_m_getFloatTime getFloatTime() { return null; }
    public P_m_getFuncAreaRow getFuncAreaRow() { return null; }
    public P_m_getHomeBanner getHomeBanner() { return null; }
    public P_m_getHomeCornerSet getHomeCornerSet() { return null; }
    public P_m_getHomeTicketIn getHomeTicketIn() { return null; }
    public P_m_getMainArea getMainArea() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getOpenPushTip getOpenPushTip() { return null; }
    public P_m_getPlazaWebHeight getPlazaWebHeight() { return null; }
    public P_m_getPlazaWebURL getPlazaWebURL() { return null; }
    public P_m_getPostArticleConfigMeta getPostArticleConfigMeta() { return null; }
    public P_m_getResult getResult() { return null; }
    public P_m_getScoreTaskList getScoreTaskList() { return null; }
    public P_m_getSquareAD getSquareAD() { return null; }
    public P_m_getTicketGuide getTicketGuide() { return null; }
    public P_m_getTicketSwitch getTicketSwitch() { return null; }
    public P_m_getUser getUser() { return null; }
    public P_m_getUxAbtest getUxAbtest() { return null; }
    public static final class P_m_getAbTest { private P_m_getAbTest() {} }
    public static final class P_m_getAuth { private P_m_getAuth() {} }
    public static final class P_m_getAutoSign { private P_m_getAutoSign() {} }
    public static final class P_m_getBadgeAbtest { private P_m_getBadgeAbtest() {} }
    public static final class P_m_getBuild { private P_m_getBuild() {} }
    public static final class P_m_getBuildParam { private P_m_getBuildParam() {} }
    public static final class P_m_getClips { private P_m_getClips() {} }
    public static final class P_m_getConfigsAppType { private P_m_getConfigsAppType() {} }
    public static final class P_m_getFloatTime { private P_m_getFloatTime() {} }
    public static final class P_m_getFuncAreaRow { private P_m_getFuncAreaRow() {} }
    public static final class P_m_getHomeBanner { private P_m_getHomeBanner() {} }
    public static final class P_m_getHomeCornerSet { private P_m_getHomeCornerSet() {} }
    public static final class P_m_getHomeTicketIn { private P_m_getHomeTicketIn() {} }
    public static final class P_m_getMainArea { private P_m_getMainArea() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getOpenPushTip { private P_m_getOpenPushTip() {} }
    public static final class P_m_getPlazaWebHeight { private P_m_getPlazaWebHeight() {} }
    public static final class P_m_getPlazaWebURL { private P_m_getPlazaWebURL() {} }
    public static final class P_m_getPostArticleConfigMeta { private P_m_getPostArticleConfigMeta() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    public static final class P_m_getScoreTaskList { private P_m_getScoreTaskList() {} }
    public static final class P_m_getSquareAD { private P_m_getSquareAD() {} }
    public static final class P_m_getTicketGuide { private P_m_getTicketGuide() {} }
    public static final class P_m_getTicketSwitch { private P_m_getTicketSwitch() {} }
    public static final class P_m_getUser { private P_m_getUser() {} }
    public static final class P_m_getUxAbtest { private P_m_getUxAbtest() {} }
    // AM-GEN-END
}
