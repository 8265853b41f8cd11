package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClipInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClipId getClipId() { return null; }
    public P_m_getCreateTime getCreateTime() { return null; }
    public P_m_getCtime getCtime() { return null; }
    public P_m_getFixImage getFixImage() { return null; }
    public P_m_getFixLink getFixLink() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getPopLink getPopLink() { return null; }
    public P_m_getUpdateTime getUpdateTime() { return null; }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getCreateTime { private P_m_getCreateTime() {} }
    public static final class P_m_getCtime { private P_m_getCtime() {} }
    public static final class P_m_getFixImage { private P_m_getFixImage() {} }
    public static final class P_m_getFixLink { private P_m_getFixLink() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getPopLink { private P_m_getPopLink() {} }
    public static final class P_m_getUpdateTime { private P_m_getUpdateTime() {} }
    // AM-GEN-END
}
