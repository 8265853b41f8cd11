package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClipMetaResultData implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClipId getClipId() { return null; }
    public P_m_getDesc getDesc() { return null; }
    public P_m_getIcon getIcon() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getTemplate getTemplate() { return null; }
    public P_m_getType getType() { return null; }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getIcon { private P_m_getIcon() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getTemplate { private P_m_getTemplate() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
