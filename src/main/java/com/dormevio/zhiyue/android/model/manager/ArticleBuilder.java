package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleBuilder implements Serializable {

    // AM-GEN-BEGIN
    public static P_m_make make(com.dormevio.zhiyue.android.api.model.meta.ArticleBvo arg0, Object arg1, com.dormevio.zhiyue.android.model.transform.HtmlParserImpl arg2, int arg3) { return null; }
    public static P_m_make make(com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail arg0, Object arg1, Object arg2, int arg3) { return null; }
    public static P_m_make make(com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail arg0, Object arg1, com.dormevio.zhiyue.android.model.transform.HtmlParserImpl arg2, int arg3) { return null; }
    public static P_m_transform transform(List<com.dormevio.zhiyue.android.api.model.meta.CommentBvo> arg0) { return null; }
    public static P_m_transform transform(com.dormevio.zhiyue.android.api.model.meta.CommentBvo arg0) { return null; }
    public static final class P_m_make { private P_m_make() {} }
    public static final class P_m_transform { private P_m_transform() {} }
    // AM-GEN-END
}
