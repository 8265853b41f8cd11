package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppListAndRegionMeta implements Serializable {
    public static class CityBvo implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getAppId getAppId() { return null; }
            public P_m_getName getName() { return null; }
            public P_m_getPinyin getPinyin() { return null; }
            public static final class P_m_getAppId { private P_m_getAppId() {} }
            public static final class P_m_getName { private P_m_getName() {} }
            public static final class P_m_getPinyin { private P_m_getPinyin() {} }
        // AM-GEN-END
    }
    public static class ProvinceBvo implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getCityList getCityList() { return null; }
            public P_m_getId getId() { return null; }
            public P_m_getName getName() { return null; }
            public static final class P_m_getCityList { private P_m_getCityList() {} }
            public static final class P_m_getId { private P_m_getId() {} }
            public static final class P_m_getName { private P_m_getName() {} }
        // AM-GEN-END
    }
    public static class BigcityAreaBvo implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getAreaId getAreaId() { return null; }
            public P_m_getName getName() { return null; }
            public void setAreaId(long arg0) {}
            public void setName(String arg0) {}
            public static final class P_m_getAreaId { private P_m_getAreaId() {} }
            public static final class P_m_getName { private P_m_getName() {} }
        // AM-GEN-END
    }
    public static class PortalAppBvo implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getAppId getAppId() { return null; }
            public P_m_getCityName getCityName() { return null; }
            public static final class P_m_getAppId { private P_m_getAppId() {} }
            public static final class P_m_getCityName { private P_m_getCityName() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getBigcityAreaBvo getBigcityAreaBvo() { return null; }
    public P_m_getCityName getCityName() { return null; }
    public P_m_getLbsCity getLbsCity() { return null; }
    public P_m_getProvinceBvo getProvinceBvo() { return null; }
    public P_m_getRecommendCity getRecommendCity() { return null; }
    public static final class P_m_getBigcityAreaBvo { private P_m_getBigcityAreaBvo() {} }
    public static final class P_m_getCityName { private P_m_getCityName() {} }
    public static final class P_m_getLbsCity { private P_m_getLbsCity() {} }
    public static final class P_m_getProvinceBvo { private P_m_getProvinceBvo() {} }
    public static final class P_m_getRecommendCity { private P_m_getRecommendCity() {} }
    // AM-GEN-END
}
