package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClipMetaList implements Serializable {

    // AM-GEN-BEGIN
    public P_m_get get(int arg0) { return null; }
    public P_m_getChattingTitle getChattingTitle() { return null; }
    public P_m_getClip getClip(String arg0) { return null; }
    public P_m_getClipName getClipName(String arg0) { return null; }
    public P_m_getContribTitle getContribTitle() { return null; }
    public P_m_getExpertClipMeta getExpertClipMeta() { return null; }
    public P_m_getFixClip getFixClip() { return null; }
    public P_m_getJobClipMeta getJobClipMeta() { return null; }
    public P_m_getMoreClip getMoreClip() { return null; }
    public P_m_getMutualClip getMutualClip() { return null; }
    public P_m_getSecondHandClip getSecondHandClip() { return null; }
    public P_m_getZenneTraClip getZenneTraClip() { return null; }
    public P_m_size size() { return null; }
    public ClipMetaList(List<com.dormevio.zhiyue.android.model.meta.clip.ClipMeta> arg0, boolean arg1, boolean arg2) {}
    public ClipMetaList() {}
    public static final class P_m_get { private P_m_get() {} }
    public static final class P_m_getChattingTitle { private P_m_getChattingTitle() {} }
    public static final class P_m_getClip { private P_m_getClip() {} }
    public static final class P_m_getClipName { private P_m_getClipName() {} }
    public static final class P_m_getContribTitle { private P_m_getContribTitle() {} }
    public static final class P_m_getExpertClipMeta { private P_m_getExpertClipMeta() {} }
    public static final class P_m_getFixClip { private P_m_getFixClip() {} }
    public static final class P_m_getJobClipMeta { private P_m_getJobClipMeta() {} }
    public static final class P_m_getMoreClip { private P_m_getMoreClip() {} }
    public static final class P_m_getMutualClip { private P_m_getMutualClip() {} }
    public static final class P_m_getSecondHandClip { private P_m_getSecondHandClip() {} }
    public static final class P_m_getZenneTraClip { private P_m_getZenneTraClip() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
