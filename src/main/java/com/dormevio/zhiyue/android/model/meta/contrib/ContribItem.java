package com.dormevio.zhiyue.android.model.meta.contrib;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ContribItem implements Serializable {

    // AM-GEN-BEGIN
    public static P_m_build build(com.dormevio.zhiyue.android.api.model.meta.ContribBvo arg0, com.dormevio.zhiyue.android.ZhiyueApplication arg1, String arg2, int arg3, int arg4, String arg5, String arg6, int arg7, int arg8) { return null; }
    public P_m_getBlocked getBlocked() { return null; }
    public P_m_getComments getComments() { return null; }
    public P_m_getCreater getCreater() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getStat getStat() { return null; }
    public P_m_getUserStat getUserStat() { return null; }
    public void setComments(List<com.dormevio.zhiyue.android.model.meta.article.ArticleComment> arg0) {}
    public P_m_toArticle toArticle() { return null; }
    public static final class P_m_build { private P_m_build() {} }
    public static final class P_m_getBlocked { private P_m_getBlocked() {} }
    public static final class P_m_getComments { private P_m_getComments() {} }
    public static final class P_m_getCreater { private P_m_getCreater() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    public static final class P_m_getUserStat { private P_m_getUserStat() {} }
    public static final class P_m_toArticle { private P_m_toArticle() {} }
    // AM-GEN-END
}
