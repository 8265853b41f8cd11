package com.dormevio.zhiyue.android.model.meta.card;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CardMetaAtom implements Serializable {
    public static class LinkParam implements Serializable {
        // AM-GEN-BEGIN
            public P_f_commentEntry commentEntry;
            public P_f_entry entry;
            public P_f_entryId entryId;
            public P_f_extLink extLink;
            public P_f_isLinkMoChuang isLinkMoChuang;
            public P_f_shareEntry shareEntry;
            public P_f_subEntry subEntry;
            public P_f_toComment toComment;
            public static final class P_f_commentEntry { private P_f_commentEntry() {} }
            public static final class P_f_entry { private P_f_entry() {} }
            public static final class P_f_entryId { private P_f_entryId() {} }
            public static final class P_f_extLink { private P_f_extLink() {} }
            public static final class P_f_isLinkMoChuang { private P_f_isLinkMoChuang() {} }
            public static final class P_f_shareEntry { private P_f_shareEntry() {} }
            public static final class P_f_subEntry { private P_f_subEntry() {} }
            public static final class P_f_toComment { private P_f_toComment() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_f_linkParam linkParam;
    public P_m_getArticle getArticle() { return null; }
    public P_m_getArticleId getArticleId() { return null; }
    public P_m_getArticleItemId getArticleItemId() { return null; }
    public P_m_getArticleTitle getArticleTitle() { return null; }
    public P_m_getAtomId getAtomId() { return null; }
    public P_m_getClip getClip() { return null; }
    public P_m_getHotCount getHotCount() { return null; }
    public P_m_getMixFeedItemBvo getMixFeedItemBvo() { return null; }
    public P_m_getPinType getPinType() { return null; }
    public P_m_getPostion getPostion() { return null; }
    public P_m_isPin isPin() { return null; }
    public void setArticle(com.dormevio.zhiyue.android.model.meta.article.Article arg0) {}
    public void setMixFeedItemBvo(com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo arg0) {}
    public void setPostion(int arg0) {}
    public void setSubjectId(String arg0) {}
    public CardMetaAtom(com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo arg0, com.dormevio.zhiyue.android.model.meta.clip.Clip arg1) {}
    public CardMetaAtom() {}
    public static final class P_f_linkParam { private P_f_linkParam() {} }
    public static final class P_m_getArticle { private P_m_getArticle() {} }
    public static final class P_m_getArticleId { private P_m_getArticleId() {} }
    public static final class P_m_getArticleItemId { private P_m_getArticleItemId() {} }
    public static final class P_m_getArticleTitle { private P_m_getArticleTitle() {} }
    public static final class P_m_getAtomId { private P_m_getAtomId() {} }
    public static final class P_m_getClip { private P_m_getClip() {} }
    public static final class P_m_getHotCount { private P_m_getHotCount() {} }
    public static final class P_m_getMixFeedItemBvo { private P_m_getMixFeedItemBvo() {} }
    public static final class P_m_getPinType { private P_m_getPinType() {} }
    public static final class P_m_getPostion { private P_m_getPostion() {} }
    public static final class P_m_isPin { private P_m_isPin() {} }
    // AM-GEN-END
}
