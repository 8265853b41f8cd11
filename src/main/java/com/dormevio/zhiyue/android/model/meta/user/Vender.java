package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Vender implements Serializable {

    // AM-GEN-BEGIN
    public P_f_QQ_TAG QQ_TAG;
    public P_f_RENREN_TAG RENREN_TAG;
    public P_f_SINA_WEIBO_TAG SINA_WEIBO_TAG;
    public P_f_TENGXUN_WEIBO_TAG TENGXUN_WEIBO_TAG;
    public P_f_WEIXIN_TAG WEIXIN_TAG;
    public P_m_expired expired() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public P_m_isBinded isBinded() { return null; }
    public P_m_isOriginalBinded isOriginalBinded() { return null; }
    public P_m_isSnsSpaceForbade isSnsSpaceForbade() { return null; }
    public P_m_needCookie needCookie() { return null; }
    public static final class P_f_QQ_TAG { private P_f_QQ_TAG() {} }
    public static final class P_f_RENREN_TAG { private P_f_RENREN_TAG() {} }
    public static final class P_f_SINA_WEIBO_TAG { private P_f_SINA_WEIBO_TAG() {} }
    public static final class P_f_TENGXUN_WEIBO_TAG { private P_f_TENGXUN_WEIBO_TAG() {} }
    public static final class P_f_WEIXIN_TAG { private P_f_WEIXIN_TAG() {} }
    public static final class P_m_expired { private P_m_expired() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    public static final class P_m_isBinded { private P_m_isBinded() {} }
    public static final class P_m_isOriginalBinded { private P_m_isOriginalBinded() {} }
    public static final class P_m_isSnsSpaceForbade { private P_m_isSnsSpaceForbade() {} }
    public static final class P_m_needCookie { private P_m_needCookie() {} }
    // AM-GEN-END
}
