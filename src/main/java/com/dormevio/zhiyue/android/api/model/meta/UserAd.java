package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserAd implements Serializable {
    public enum URLType { ARTICLEID, NOURL, URL }
    // AM-GEN-BEGIN
    public P_m_getContent getContent() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getPhone getPhone() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public P_m_getUrlType getUrlType() { return null; }
    public static final class P_m_getContent { private P_m_getContent() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getPhone { private P_m_getPhone() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    public static final class P_m_getUrlType { private P_m_getUrlType() {} }
    // AM-GEN-END
}
