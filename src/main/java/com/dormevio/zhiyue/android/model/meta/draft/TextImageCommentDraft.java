package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class TextImageCommentDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAreaId getAreaId() { return null; }
    public P_m_getArticleId getArticleId() { return null; }
    public P_m_getArticleItemId getArticleItemId() { return null; }
    public P_m_getAtUserIds getAtUserIds() { return null; }
    public P_m_getCommentId getCommentId() { return null; }
    public P_m_getCommentType getCommentType() { return null; }
    public P_m_getEntry getEntry() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getMsgType getMsgType() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public void setAreaId(String arg0) {}
    public void setAtUserIds(String arg0) {}
    public void setEntry(String arg0) {}
    public void setMsgType(int arg0) {}
    public TextImageCommentDraft(long arg0, String arg1, String arg2, String arg3, String arg4, List<com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl> arg5, int arg6, String arg7) {}
    public TextImageCommentDraft() {}
    public static final class P_m_getAreaId { private P_m_getAreaId() {} }
    public static final class P_m_getArticleId { private P_m_getArticleId() {} }
    public static final class P_m_getArticleItemId { private P_m_getArticleItemId() {} }
    public static final class P_m_getAtUserIds { private P_m_getAtUserIds() {} }
    public static final class P_m_getCommentId { private P_m_getCommentId() {} }
    public static final class P_m_getCommentType { private P_m_getCommentType() {} }
    public static final class P_m_getEntry { private P_m_getEntry() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getMsgType { private P_m_getMsgType() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    // AM-GEN-END
}
