package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AudioCommentDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAreaId getAreaId() { return null; }
    public P_m_getArticleId getArticleId() { return null; }
    public P_m_getAudioFile getAudioFile() { return null; }
    public P_m_getCommentId getCommentId() { return null; }
    public P_m_getCommentType getCommentType() { return null; }
    public P_m_getDuration getDuration() { return null; }
    public P_m_getEntry getEntry() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_isFileValid isFileValid() { return null; }
    public void setAreaId(String arg0) {}
    public void setEntry(String arg0) {}
    public AudioCommentDraft(long arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, int arg8, String arg9) {}
    public AudioCommentDraft() {}
    public static final class P_m_getAreaId { private P_m_getAreaId() {} }
    public static final class P_m_getArticleId { private P_m_getArticleId() {} }
    public static final class P_m_getAudioFile { private P_m_getAudioFile() {} }
    public static final class P_m_getCommentId { private P_m_getCommentId() {} }
    public static final class P_m_getCommentType { private P_m_getCommentType() {} }
    public static final class P_m_getDuration { private P_m_getDuration() {} }
    public static final class P_m_getEntry { private P_m_getEntry() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_isFileValid { private P_m_isFileValid() {} }
    // AM-GEN-END
}
