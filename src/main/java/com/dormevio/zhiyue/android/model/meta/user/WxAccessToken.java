package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class WxAccessToken implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAccess_token getAccess_token() { return null; }
    public P_m_getOpenid getOpenid() { return null; }
    public P_m_getUnionid getUnionid() { return null; }
    public static final class P_m_getAccess_token { private P_m_getAccess_token() {} }
    public static final class P_m_getOpenid { private P_m_getOpenid() {} }
    public static final class P_m_getUnionid { private P_m_getUnionid() {} }
    // AM-GEN-END
}
