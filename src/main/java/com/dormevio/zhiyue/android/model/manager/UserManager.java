package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_contactGet contactGet() { return null; }
    public P_m_contactUpdate contactUpdate(String arg0, String arg1, String arg2) { return null; }
    public P_m_getFunctions getFunctions() { return null; }
    public P_m_getTokenInShop getTokenInShop() { return null; }
    public P_m_getUser getUser() { return null; }
    public P_m_getUserSignLog getUserSignLog(String arg0) { return null; }
    public P_m_getUserSignLogs getUserSignLogs(String arg0) { return null; }
    public P_m_getUserSorce getUserSorce() { return null; }
    public P_m_getWeiXinToken getWeiXinToken() { return null; }
    public P_m_getWxAccessToken getWxAccessToken(String arg0, String arg1, String arg2, String arg3) { return null; }
    public P_m_handleTokenChanged handleTokenChanged() { return null; }
    public P_m_queryUser queryUser(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg0, boolean arg1, boolean arg2) { return null; }
    public void setCorporateProfile(com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile arg0) {}
    public void setUser(Object arg0) {}
    public void setUser(com.dormevio.zhiyue.android.model.meta.user.User arg0) {}
    public void setWeiXinToken(String arg0) {}
    public P_m_userSign userSign() { return null; }
    public P_m_userSignInfo userSignInfo() { return null; }
    public P_m_userSupplementSign userSupplementSign(boolean arg0, String arg1, String arg2) { return null; }
    public static final class P_m_contactGet { private P_m_contactGet() {} }
    public static final class P_m_contactUpdate { private P_m_contactUpdate() {} }
    public static final class P_m_getFunctions { private P_m_getFunctions() {} }
    public static final class P_m_getTokenInShop { private P_m_getTokenInShop() {} }
    public static final class P_m_getUser { private P_m_getUser() {} }
    public static final class P_m_getUserSignLog { private P_m_getUserSignLog() {} }
    public static final class P_m_getUserSignLogs { private P_m_getUserSignLogs() {} }
    public static final class P_m_getUserSorce { private P_m_getUserSorce() {} }
    public static final class P_m_getWeiXinToken { private P_m_getWeiXinToken() {} }
    public static final class P_m_getWxAccessToken { private P_m_getWxAccessToken() {} }
    public static final class P_m_handleTokenChanged { private P_m_handleTokenChanged() {} }
    public static final class P_m_queryUser { private P_m_queryUser() {} }
    public static final class P_m_userSign { private P_m_userSign() {} }
    public static final class P_m_userSignInfo { private P_m_userSignInfo() {} }
    public static final class P_m_userSupplementSign { private P_m_userSupplementSign() {} }
    // AM-GEN-END
}
