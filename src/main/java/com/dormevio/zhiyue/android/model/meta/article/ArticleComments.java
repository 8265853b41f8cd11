package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleComments implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHot getHot() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_getLikes getLikes() { return null; }
    public P_m_getNext getNext() { return null; }
    public P_m_getTotal getTotal() { return null; }
    public P_m_getWinners getWinners() { return null; }
    public void setHot(Object arg0) {}
    public void setHot(com.dormevio.zhiyue.android.model.meta.article.ArticleComment arg0) {}
    public void setItems(List<com.dormevio.zhiyue.android.model.meta.article.ArticleComment> arg0) {}
    public void setItems(Object arg0) {}
    public void setNext(String arg0) {}
    public static final class P_m_getHot { private P_m_getHot() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_getLikes { private P_m_getLikes() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    public static final class P_m_getTotal { private P_m_getTotal() {} }
    public static final class P_m_getWinners { private P_m_getWinners() {} }
    // AM-GEN-END
}
