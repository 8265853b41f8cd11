package com.dormevio.zhiyue.android.model.meta.contrib;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommunityItem implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getBlocked getBlocked() { return null; }
    public P_m_getComments getComments() { return null; }
    public P_m_getContent getContent() { return null; }
    public P_m_getCreater getCreater() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getShareUrl getShareUrl() { return null; }
    public P_m_getStat getStat() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUserStat getUserStat() { return null; }
    public P_m_toArticle toArticle() { return null; }
    public static final class P_m_getBlocked { private P_m_getBlocked() {} }
    public static final class P_m_getComments { private P_m_getComments() {} }
    public static final class P_m_getContent { private P_m_getContent() {} }
    public static final class P_m_getCreater { private P_m_getCreater() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getShareUrl { private P_m_getShareUrl() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUserStat { private P_m_getUserStat() {} }
    public static final class P_m_toArticle { private P_m_toArticle() {} }
    // AM-GEN-END
}
