package com.dormevio.zhiyue.android.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PcInfoBean implements Serializable {
    public static class DataBean implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getComment getComment() { return null; }
            public P_m_getDestination getDestination() { return null; }
            public P_m_getItemId getItemId() { return null; }
            public P_m_getPhone getPhone() { return null; }
            public P_m_getStarting getStarting() { return null; }
            public P_m_getStatus getStatus() { return null; }
            public P_m_getTime getTime() { return null; }
            public P_m_getType getType() { return null; }
            public static final class P_m_getComment { private P_m_getComment() {} }
            public static final class P_m_getDestination { private P_m_getDestination() {} }
            public static final class P_m_getItemId { private P_m_getItemId() {} }
            public static final class P_m_getPhone { private P_m_getPhone() {} }
            public static final class P_m_getStarting { private P_m_getStarting() {} }
            public static final class P_m_getStatus { private P_m_getStatus() {} }
            public static final class P_m_getTime { private P_m_getTime() {} }
            public static final class P_m_getType { private P_m_getType() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getData getData() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getResult getResult() { return null; }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    // AM-GEN-END
}
