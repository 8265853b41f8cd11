package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VoUserSign implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getSignExpr getSignExpr() { return null; }
    public P_m_getSignScore getSignScore() { return null; }
    public P_m_getUserScore getUserScore() { return null; }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getSignExpr { private P_m_getSignExpr() {} }
    public static final class P_m_getSignScore { private P_m_getSignScore() {} }
    public static final class P_m_getUserScore { private P_m_getUserScore() {} }
    // AM-GEN-END
}
