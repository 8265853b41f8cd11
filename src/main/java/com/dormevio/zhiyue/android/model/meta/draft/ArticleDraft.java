package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClipId getClipId() { return null; }
    public P_m_getEntry getEntry() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getLoc getLoc() { return null; }
    public P_m_getNote getNote() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_getTagId getTagId() { return null; }
    public P_m_getTarget getTarget() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public ArticleDraft(long arg0, String arg1, String arg2, int arg3) {}
    public ArticleDraft() {}
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getEntry { private P_m_getEntry() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getLoc { private P_m_getLoc() {} }
    public static final class P_m_getNote { private P_m_getNote() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_getTagId { private P_m_getTagId() {} }
    public static final class P_m_getTarget { private P_m_getTarget() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    // AM-GEN-END
}
