package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class WxUserInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHeadimgurl getHeadimgurl() { return null; }
    public P_m_getNickname getNickname() { return null; }
    public P_m_getOpenid getOpenid() { return null; }
    public P_m_getSex getSex() { return null; }
    public P_m_getUnionid getUnionid() { return null; }
    public static final class P_m_getHeadimgurl { private P_m_getHeadimgurl() {} }
    public static final class P_m_getNickname { private P_m_getNickname() {} }
    public static final class P_m_getOpenid { private P_m_getOpenid() {} }
    public static final class P_m_getSex { private P_m_getSex() {} }
    public static final class P_m_getUnionid { private P_m_getUnionid() {} }
    // AM-GEN-END
}
