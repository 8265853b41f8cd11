package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommentBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_f_HELPER_TYPE_HELP_COMMENT HELPER_TYPE_HELP_COMMENT;
    public P_f_HELPER_TYPE_NORMAL HELPER_TYPE_NORMAL;
    public P_f_HELPER_TYPE_USED_THANKS HELPER_TYPE_USED_THANKS;
    public P_m_getArticleId getArticleId() { return null; }
    public P_m_getAtUsers getAtUsers() { return null; }
    public P_m_getCreateTime getCreateTime() { return null; }
    public P_m_getHelperType getHelperType() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getLiked getLiked() { return null; }
    public P_m_getLikes getLikes() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getParentCommentId getParentCommentId() { return null; }
    public P_m_getQuote getQuote() { return null; }
    public P_m_getReplies getReplies() { return null; }
    public P_m_getReplys getReplys() { return null; }
    public P_m_getSeconds getSeconds() { return null; }
    public P_m_getText getText() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public P_m_getVideo getVideo() { return null; }
    public P_m_isDeleted isDeleted() { return null; }
    public void setImages(String arg0) {}
    public void setLiked(int arg0) {}
    public void setText(String arg0) {}
    public static final class P_f_HELPER_TYPE_HELP_COMMENT { private P_f_HELPER_TYPE_HELP_COMMENT() {} }
    public static final class P_f_HELPER_TYPE_NORMAL { private P_f_HELPER_TYPE_NORMAL() {} }
    public static final class P_f_HELPER_TYPE_USED_THANKS { private P_f_HELPER_TYPE_USED_THANKS() {} }
    public static final class P_m_getArticleId { private P_m_getArticleId() {} }
    public static final class P_m_getAtUsers { private P_m_getAtUsers() {} }
    public static final class P_m_getCreateTime { private P_m_getCreateTime() {} }
    public static final class P_m_getHelperType { private P_m_getHelperType() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getLiked { private P_m_getLiked() {} }
    public static final class P_m_getLikes { private P_m_getLikes() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getParentCommentId { private P_m_getParentCommentId() {} }
    public static final class P_m_getQuote { private P_m_getQuote() {} }
    public static final class P_m_getReplies { private P_m_getReplies() {} }
    public static final class P_m_getReplys { private P_m_getReplys() {} }
    public static final class P_m_getSeconds { private P_m_getSeconds() {} }
    public static final class P_m_getText { private P_m_getText() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    public static final class P_m_getVideo { private P_m_getVideo() {} }
    public static final class P_m_isDeleted { private P_m_isDeleted() {} }
    // AM-GEN-END
}
