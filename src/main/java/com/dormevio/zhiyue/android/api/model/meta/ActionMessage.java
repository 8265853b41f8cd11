package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ActionMessage implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getArticleComment getArticleComment() { return null; }
    public P_m_getCode getCode() { return null; }
    public P_m_getCommentBvo getCommentBvo() { return null; }
    public P_m_getExtra getExtra() { return null; }
    public P_m_getHttpStatusCode getHttpStatusCode() { return null; }
    public P_m_getJsapi getJsapi() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getResult getResult() { return null; }
    public P_m_getReward getReward() { return null; }
    public P_m_isNetworkError isNetworkError() { return null; }
    public void setArticleComment(com.dormevio.zhiyue.android.model.meta.article.ArticleComment arg0) {}
    public void setCode(int arg0) {}
    public void setExtra(String arg0) {}
    public void setMessage(String arg0) {}
    public ActionMessage(com.dormevio.zhiyue.android.api.model.meta.ArticleCommentResult arg0) {}
    public ActionMessage(com.dormevio.zhiyue.android.api.model.meta.VoActionResult arg0) {}
    public ActionMessage(int arg0, String arg1) {}
    public ActionMessage(int arg0, String arg1, boolean arg2) {}
    public ActionMessage() {}
    public static final class P_m_getArticleComment { private P_m_getArticleComment() {} }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getCommentBvo { private P_m_getCommentBvo() {} }
    public static final class P_m_getExtra { private P_m_getExtra() {} }
    public static final class P_m_getHttpStatusCode { private P_m_getHttpStatusCode() {} }
    public static final class P_m_getJsapi { private P_m_getJsapi() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    public static final class P_m_getReward { private P_m_getReward() {} }
    public static final class P_m_isNetworkError { private P_m_isNetworkError() {} }
    // AM-GEN-END
}
