package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CardMetaBuilder implements Serializable {
    public static class MixFeedResult implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getCacheArticle getCacheArticle() { return null; }
            public P_m_getCardMetas getCardMetas() { return null; }
            public P_m_getClip getClip() { return null; }
            public P_m_getHeadLines getHeadLines() { return null; }
            public P_m_getSearchTip getSearchTip() { return null; }
            public P_m_getSubject getSubject() { return null; }
            public P_m_getTagInfos getTagInfos() { return null; }
            public void setCacheArticle(List<com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo> arg0) {}
            public static final class P_m_getCacheArticle { private P_m_getCacheArticle() {} }
            public static final class P_m_getCardMetas { private P_m_getCardMetas() {} }
            public static final class P_m_getClip { private P_m_getClip() {} }
            public static final class P_m_getHeadLines { private P_m_getHeadLines() {} }
            public static final class P_m_getSearchTip { private P_m_getSearchTip() {} }
            public static final class P_m_getSubject { private P_m_getSubject() {} }
            public static final class P_m_getTagInfos { private P_m_getTagInfos() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_buildCardMeta buildCardMeta(com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo arg0) { return null; }
    public P_m_buildCardMetaList buildCardMetaList(Object arg0, ArrayList<com.dormevio.zhiyue.android.model.meta.article.Article> arg1) { return null; }
    public P_m_buildClipMixFeed buildClipMixFeed(com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo arg0, String arg1, String arg2) { return null; }
    public static final class P_m_buildCardMeta { private P_m_buildCardMeta() {} }
    public static final class P_m_buildCardMetaList { private P_m_buildCardMetaList() {} }
    public static final class P_m_buildClipMixFeed { private P_m_buildClipMixFeed() {} }
    // AM-GEN-END
}
