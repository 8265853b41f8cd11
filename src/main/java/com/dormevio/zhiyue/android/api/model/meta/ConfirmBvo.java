package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ConfirmBvo implements Serializable {
    public static class ConfirmButton implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getAction getAction() { return null; }
            public P_m_getApi getApi() { return null; }
            public P_m_getType getType() { return null; }
            public P_m_getUrl getUrl() { return null; }
            public static final class P_m_getAction { private P_m_getAction() {} }
            public static final class P_m_getApi { private P_m_getApi() {} }
            public static final class P_m_getType { private P_m_getType() {} }
            public static final class P_m_getUrl { private P_m_getUrl() {} }
        // AM-GEN-END
    }
    public static class ValuesMapValue implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getColor getColor() { return null; }
            public P_m_getEnd getEnd() { return null; }
            public P_m_getStart getStart() { return null; }
            public P_m_getValue getValue() { return null; }
            public static final class P_m_getColor { private P_m_getColor() {} }
            public static final class P_m_getEnd { private P_m_getEnd() {} }
            public static final class P_m_getStart { private P_m_getStart() {} }
            public static final class P_m_getValue { private P_m_getValue() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getCancel getCancel() { return null; }
    public P_m_getOk getOk() { return null; }
    public P_m_getTemplate getTemplate() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_getValues getValues() { return null; }
    public static final class P_m_getCancel { private P_m_getCancel() {} }
    public static final class P_m_getOk { private P_m_getOk() {} }
    public static final class P_m_getTemplate { private P_m_getTemplate() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_getValues { private P_m_getValues() {} }
    // AM-GEN-END
}
