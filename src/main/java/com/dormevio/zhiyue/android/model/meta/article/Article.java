package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Article implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAction getAction() { return null; }
    public P_m_getAddress getAddress() { return null; }
    public P_m_getAgreeUsers getAgreeUsers() { return null; }
    public P_m_getAreaName getAreaName() { return null; }
    public P_m_getCat getCat() { return null; }
    public P_m_getClipId getClipId() { return null; }
    public P_m_getCmts getCmts() { return null; }
    public P_m_getCommented getCommented() { return null; }
    public P_m_getContent getContent() { return null; }
    public P_m_getCreator getCreator() { return null; }
    public P_m_getDesc getDesc() { return null; }
    public P_m_getEndSeconds getEndSeconds() { return null; }
    public P_m_getEndTime getEndTime() { return null; }
    public P_m_getGotoDetailUrl getGotoDetailUrl() { return null; }
    public P_m_getHasRedPacket getHasRedPacket() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getImageIds getImageIds() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getJobInfo getJobInfo() { return null; }
    public P_m_getLike getLike() { return null; }
    public P_m_getLikeAble getLikeAble() { return null; }
    public P_m_getPin getPin() { return null; }
    public P_m_getPrefix getPrefix() { return null; }
    public P_m_getRead getRead() { return null; }
    public P_m_getRomeo getRomeo() { return null; }
    public P_m_getSalePrice getSalePrice() { return null; }
    public P_m_getShare getShare() { return null; }
    public P_m_getShareExtScore getShareExtScore() { return null; }
    public P_m_getShareExtScoreText getShareExtScoreText() { return null; }
    public P_m_getShareInfo getShareInfo() { return null; }
    public P_m_getShareText getShareText() { return null; }
    public P_m_getShareTitle getShareTitle() { return null; }
    public P_m_getShareUrl getShareUrl() { return null; }
    public P_m_getSocialShare getSocialShare() { return null; }
    public P_m_getSourceImageId getSourceImageId() { return null; }
    public P_m_getSourceName getSourceName() { return null; }
    public P_m_getStartTime getStartTime() { return null; }
    public P_m_getStat getStat() { return null; }
    public P_m_getStatus getStatus() { return null; }
    public P_m_getSubjectInfo getSubjectInfo() { return null; }
    public P_m_getSubscribed getSubscribed() { return null; }
    public P_m_getSummary getSummary() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getTradeType getTradeType() { return null; }
    public P_m_getUpdateTime getUpdateTime() { return null; }
    public P_m_getUserStat getUserStat() { return null; }
    public P_m_getVideos getVideos() { return null; }
    public P_m_getWeiboShareText getWeiboShareText() { return null; }
    public P_m_isWin isWin() { return null; }
    public void setSubscribed(int arg0) {}
    public void setUserStat(com.dormevio.zhiyue.android.model.meta.article.UserStat arg0) {}
    public static final class P_m_getAction { private P_m_getAction() {} }
    public static final class P_m_getAddress { private P_m_getAddress() {} }
    public static final class P_m_getAgreeUsers { private P_m_getAgreeUsers() {} }
    public static final class P_m_getAreaName { private P_m_getAreaName() {} }
    public static final class P_m_getCat { private P_m_getCat() {} }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getCmts { private P_m_getCmts() {} }
    public static final class P_m_getCommented { private P_m_getCommented() {} }
    public static final class P_m_getContent { private P_m_getContent() {} }
    public static final class P_m_getCreator { private P_m_getCreator() {} }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getEndSeconds { private P_m_getEndSeconds() {} }
    public static final class P_m_getEndTime { private P_m_getEndTime() {} }
    public static final class P_m_getGotoDetailUrl { private P_m_getGotoDetailUrl() {} }
    public static final class P_m_getHasRedPacket { private P_m_getHasRedPacket() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getImageIds { private P_m_getImageIds() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getJobInfo { private P_m_getJobInfo() {} }
    public static final class P_m_getLike { private P_m_getLike() {} }
    public static final class P_m_getLikeAble { private P_m_getLikeAble() {} }
    public static final class P_m_getPin { private P_m_getPin() {} }
    public static final class P_m_getPrefix { private P_m_getPrefix() {} }
    public static final class P_m_getRead { private P_m_getRead() {} }
    public static final class P_m_getRomeo { private P_m_getRomeo() {} }
    public static final class P_m_getSalePrice { private P_m_getSalePrice() {} }
    public static final class P_m_getShare { private P_m_getShare() {} }
    public static final class P_m_getShareExtScore { private P_m_getShareExtScore() {} }
    public static final class P_m_getShareExtScoreText { private P_m_getShareExtScoreText() {} }
    public static final class P_m_getShareInfo { private P_m_getShareInfo() {} }
    public static final class P_m_getShareText { private P_m_getShareText() {} }
    public static final class P_m_getShareTitle { private P_m_getShareTitle() {} }
    public static final class P_m_getShareUrl { private P_m_getShareUrl() {} }
    public static final class P_m_getSocialShare { private P_m_getSocialShare() {} }
    public static final class P_m_getSourceImageId { private P_m_getSourceImageId() {} }
    public static final class P_m_getSourceName { private P_m_getSourceName() {} }
    public static final class P_m_getStartTime { private P_m_getStartTime() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    public static final class P_m_getStatus { private P_m_getStatus() {} }
    public static final class P_m_getSubjectInfo { private P_m_getSubjectInfo() {} }
    public static final class P_m_getSubscribed { private P_m_getSubscribed() {} }
    public static final class P_m_getSummary { private P_m_getSummary() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getTradeType { private P_m_getTradeType() {} }
    public static final class P_m_getUpdateTime { private P_m_getUpdateTime() {} }
    public static final class P_m_getUserStat { private P_m_getUserStat() {} }
    public static final class P_m_getVideos { private P_m_getVideos() {} }
    public static final class P_m_getWeiboShareText { private P_m_getWeiboShareText() {} }
    public static final class P_m_isWin { private P_m_isWin() {} }
    // AM-GEN-END
}
