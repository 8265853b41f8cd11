package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommonResponseWrapper<T> implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getData getData() { return null; }
    public P_m_getJsapi getJsapi() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getResult getResult() { return null; }
    public void setCode(int arg0) {}
    public void setData(List<Object> arg0) {}
    public void setData(Map<Object,Object> arg0) {}
    public void setData(Object arg0) {}
    public void setJsapi(String arg0) {}
    public void setMessage(String arg0) {}
    public void setResult(int arg0) {}
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getJsapi { private P_m_getJsapi() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    // AM-GEN-END
}
