package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommentMessage implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getArticleId getArticleId() { return null; }
    public P_m_getCommentId getCommentId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public void setArticleId(Long arg0) {}
    public void setCommentId(Long arg0) {}
    public static final class P_m_getArticleId { private P_m_getArticleId() {} }
    public static final class P_m_getCommentId { private P_m_getCommentId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    // AM-GEN-END
}
