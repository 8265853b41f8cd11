package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class TextCommentDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getArticleId getArticleId() { return null; }
    public P_m_getArticleItemId getArticleItemId() { return null; }
    public P_m_getCommentId getCommentId() { return null; }
    public P_m_getCommentType getCommentType() { return null; }
    public P_m_getEntry getEntry() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_isShare isShare() { return null; }
    public void setEntry(String arg0) {}
    public TextCommentDraft(long arg0, String arg1, String arg2, String arg3, String arg4, boolean arg5, int arg6) {}
    public TextCommentDraft(long arg0, String arg1, String arg2, String arg3, String arg4, boolean arg5, int arg6, String arg7) {}
    public TextCommentDraft() {}
    public static final class P_m_getArticleId { private P_m_getArticleId() {} }
    public static final class P_m_getArticleItemId { private P_m_getArticleItemId() {} }
    public static final class P_m_getCommentId { private P_m_getCommentId() {} }
    public static final class P_m_getCommentType { private P_m_getCommentType() {} }
    public static final class P_m_getEntry { private P_m_getEntry() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_isShare { private P_m_isShare() {} }
    // AM-GEN-END
}
