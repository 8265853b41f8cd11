package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticlePostDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClipId getClipId() { return null; }
    public P_m_getContribId getContribId() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getNote getNote() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_getTagId getTagId() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getContribId { private P_m_getContribId() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getNote { private P_m_getNote() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_getTagId { private P_m_getTagId() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    // AM-GEN-END
}
