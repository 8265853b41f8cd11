package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class WelvivoResult implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getJsapi getJsapi() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getResult getResult() { return null; }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getJsapi { private P_m_getJsapi() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    // AM-GEN-END
}
