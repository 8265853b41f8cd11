package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Message implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getArticle getArticle() { return null; }
    public P_m_getArticles getArticles() { return null; }
    public P_m_getAudio getAudio() { return null; }
    public P_m_getCmtId getCmtId() { return null; }
    public P_m_getComment getComment() { return null; }
    public P_m_getContrib getContrib() { return null; }
    public P_m_getCoupon getCoupon() { return null; }
    public P_m_getDsExt getDsExt() { return null; }
    public P_m_getEnumType getEnumType() { return null; }
    public P_m_getFriendArticleUpdate getFriendArticleUpdate() { return null; }
    public P_m_getHotRecommend getHotRecommend() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getLinkType getLinkType() { return null; }
    public P_m_getMsg getMsg() { return null; }
    public P_m_getMsgId getMsgId() { return null; }
    public P_m_getOrder getOrder() { return null; }
    public P_m_getRedPacket getRedPacket() { return null; }
    public P_m_getReportType getReportType() { return null; }
    public P_m_getSubjectInfo getSubjectInfo() { return null; }
    public P_m_getSubjectUpdate getSubjectUpdate() { return null; }
    public P_m_getTabloidItemId getTabloidItemId() { return null; }
    public P_m_getTime getTime() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public P_m_getUser getUser() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public P_m_isItemIdValid isItemIdValid() { return null; }
    public static final class P_m_getArticle { private P_m_getArticle() {} }
    public static final class P_m_getArticles { private P_m_getArticles() {} }
    public static final class P_m_getAudio { private P_m_getAudio() {} }
    public static final class P_m_getCmtId { private P_m_getCmtId() {} }
    public static final class P_m_getComment { private P_m_getComment() {} }
    public static final class P_m_getContrib { private P_m_getContrib() {} }
    public static final class P_m_getCoupon { private P_m_getCoupon() {} }
    public static final class P_m_getDsExt { private P_m_getDsExt() {} }
    public static final class P_m_getEnumType { private P_m_getEnumType() {} }
    public static final class P_m_getFriendArticleUpdate { private P_m_getFriendArticleUpdate() {} }
    public static final class P_m_getHotRecommend { private P_m_getHotRecommend() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getLinkType { private P_m_getLinkType() {} }
    public static final class P_m_getMsg { private P_m_getMsg() {} }
    public static final class P_m_getMsgId { private P_m_getMsgId() {} }
    public static final class P_m_getOrder { private P_m_getOrder() {} }
    public static final class P_m_getRedPacket { private P_m_getRedPacket() {} }
    public static final class P_m_getReportType { private P_m_getReportType() {} }
    public static final class P_m_getSubjectInfo { private P_m_getSubjectInfo() {} }
    public static final class P_m_getSubjectUpdate { private P_m_getSubjectUpdate() {} }
    public static final class P_m_getTabloidItemId { private P_m_getTabloidItemId() {} }
    public static final class P_m_getTime { private P_m_getTime() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    public static final class P_m_getUser { private P_m_getUser() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    public static final class P_m_isItemIdValid { private P_m_isItemIdValid() {} }
    // AM-GEN-END
}
