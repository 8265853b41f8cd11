package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleStatBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAgrees getAgrees() { return null; }
    public P_m_getComments getComments() { return null; }
    public P_m_getLikes getLikes() { return null; }
    public P_m_getShares getShares() { return null; }
    public void setAgrees(int arg0) {}
    public void setComments(int arg0) {}
    public void setLikes(int arg0) {}
    public static final class P_m_getAgrees { private P_m_getAgrees() {} }
    public static final class P_m_getComments { private P_m_getComments() {} }
    public static final class P_m_getLikes { private P_m_getLikes() {} }
    public static final class P_m_getShares { private P_m_getShares() {} }
    // AM-GEN-END
}
