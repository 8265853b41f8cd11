package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderPayParams implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getInfo getInfo() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getQueryParams getQueryParams() { return null; }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getInfo { private P_m_getInfo() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getQueryParams { private P_m_getQueryParams() {} }
    // AM-GEN-END
}
