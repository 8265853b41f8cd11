package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SocialShare implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getDesc getDesc() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public P_m_getWeiboDesc getWeiboDesc() { return null; }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    public static final class P_m_getWeiboDesc { private P_m_getWeiboDesc() {} }
    // AM-GEN-END
}
