package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VoSendSmsResult implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getMessage getMessage() { return null; }
    public P_m_getResult getResult() { return null; }
    public P_m_getVerify getVerify() { return null; }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    public static final class P_m_getVerify { private P_m_getVerify() {} }
    // AM-GEN-END
}
