package com.dormevio.zhiyue.android.model.meta.card;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CardLink implements Serializable {
    public static class ShowType implements Serializable {
    }
    // AM-GEN-BEGIN
    public P_m_addBeforeHead addBeforeHead(ArrayList<com.dormevio.zhiyue.android.model.meta.card.CardMeta> arg0) { return null; }
    public P_m_addBeforeHead addBeforeHead(List<com.dormevio.zhiyue.android.model.meta.card.CardMeta> arg0) { return null; }
    public P_m_addBeforeHead addBeforeHead(List<com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom> arg0) { return null; }
    public P_m_append append(List<com.dormevio.zhiyue.android.model.meta.card.CardMeta> arg0) { return null; }
    public P_m_atomSize atomSize() { return null; }
    public P_m_first first() { return null; }
    public P_m_getAtom getAtom(int arg0) { return null; }
    public P_m_getCacheArticle getCacheArticle() { return null; }
    public P_m_getFixImage getFixImage() { return null; }
    public P_m_getFixLink getFixLink() { return null; }
    public P_m_getHeadLines getHeadLines() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getLastLoadSize getLastLoadSize() { return null; }
    public P_m_getNext getNext() { return null; }
    public P_m_getPopLink getPopLink() { return null; }
    public P_m_getSearchTip getSearchTip() { return null; }
    public P_m_getSort getSort() { return null; }
    public P_m_getSubject getSubject() { return null; }
    public P_m_getTagInfos getTagInfos() { return null; }
    public P_m_getTagName getTagName() { return null; }
    public static P_m_getType getType(String arg0, int arg1) { return null; }
    public P_m_isCacheData isCacheData() { return null; }
    public P_m_noMore noMore() { return null; }
    public P_m_removeAtom removeAtom(String arg0) { return null; }
    public P_m_removeAtom removeAtom(com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo arg0) { return null; }
    public P_m_reset reset() { return null; }
    public void setCacheArticle(List<com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo> arg0) {}
    public void setCacheData(boolean arg0) {}
    public void setHeadLines(List<com.dormevio.zhiyue.android.api.model.meta.HeadLine> arg0) {}
    public void setNext(String arg0) {}
    public void setSort(String arg0) {}
    public void setSubject(List<com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo> arg0) {}
    public void setTagInfos(com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta arg0) {}
    public P_m_size size() { return null; }
    public P_m_splitHeadline splitHeadline(boolean arg0) { return null; }
    public CardLink(String arg0) {}
    public CardLink() {}
    public static final class P_m_addBeforeHead { private P_m_addBeforeHead() {} }
    public static final class P_m_append { private P_m_append() {} }
    public static final class P_m_atomSize { private P_m_atomSize() {} }
    public static final class P_m_first { private P_m_first() {} }
    public static final class P_m_getAtom { private P_m_getAtom() {} }
    public static final class P_m_getCacheArticle { private P_m_getCacheArticle() {} }
    public static final class P_m_getFixImage { private P_m_getFixImage() {} }
    public static final class P_m_getFixLink { private P_m_getFixLink() {} }
    public static final class P_m_getHeadLines { private P_m_getHeadLines() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getLastLoadSize { private P_m_getLastLoadSize() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    public static final class P_m_getPopLink { private P_m_getPopLink() {} }
    public static final class P_m_getSearchTip { private P_m_getSearchTip() {} }
    public static final class P_m_getSort { private P_m_getSort() {} }
    public static final class P_m_getSubject { private P_m_getSubject() {} }
    public static final class P_m_getTagInfos { private P_m_getTagInfos() {} }
    public static final class P_m_getTagName { private P_m_getTagName() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_isCacheData { private P_m_isCacheData() {} }
    public static final class P_m_noMore { private P_m_noMore() {} }
    public static final class P_m_removeAtom { private P_m_removeAtom() {} }
    public static final class P_m_reset { private P_m_reset() {} }
    public static final class P_m_size { private P_m_size() {} }
    public static final class P_m_splitHeadline { private P_m_splitHeadline() {} }
    // AM-GEN-END
}
