package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class HostItem implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHost getHost() { return null; }
    public P_m_getResult getResult() { return null; }
    public P_m_getVerify getVerify() { return null; }
    public void setHost(String arg0) {}
    public void setResult(String arg0) {}
    public void setVerify(String arg0) {}
    public static final class P_m_getHost { private P_m_getHost() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    public static final class P_m_getVerify { private P_m_getVerify() {} }
    // AM-GEN-END
}
