package com.dormevio.zhiyue.android.model;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VideoEffectBvo implements Serializable {
    public static class DataDTO implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getFileUrl getFileUrl() { return null; }
            public P_m_getId getId() { return null; }
            public P_m_getImg getImg() { return null; }
            public P_m_getName getName() { return null; }
            public void setSelect(boolean arg0) {}
            public static final class P_m_getFileUrl { private P_m_getFileUrl() {} }
            public static final class P_m_getId { private P_m_getId() {} }
            public static final class P_m_getImg { private P_m_getImg() {} }
            public static final class P_m_getName { private P_m_getName() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getData getData() { return null; }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getData { private P_m_getData() {} }
    // AM-GEN-END
}
