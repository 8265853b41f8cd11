package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class BindUser implements Serializable {
    public static class BindParamsVoBean implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getOpenId getOpenId() { return null; }
            public P_m_getProvider getProvider() { return null; }
            public P_m_getUnionId getUnionId() { return null; }
            public static final class P_m_getOpenId { private P_m_getOpenId() {} }
            public static final class P_m_getProvider { private P_m_getProvider() {} }
            public static final class P_m_getUnionId { private P_m_getUnionId() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getBindParamsVo getBindParamsVo() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getNeedBindState getNeedBindState() { return null; }
    public P_m_getResult getResult() { return null; }
    public static final class P_m_getBindParamsVo { private P_m_getBindParamsVo() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getNeedBindState { private P_m_getNeedBindState() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    // AM-GEN-END
}
