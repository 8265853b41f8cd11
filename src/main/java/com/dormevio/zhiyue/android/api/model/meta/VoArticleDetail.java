package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VoArticleDetail implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAgreeUsers getAgreeUsers() { return null; }
    public P_m_getAreaId getAreaId() { return null; }
    public P_m_getArticleTime getArticleTime() { return null; }
    public P_m_getCat getCat() { return null; }
    public P_m_getCategorys getCategorys() { return null; }
    public P_m_getClipId getClipId() { return null; }
    public P_m_getClipName getClipName() { return null; }
    public P_m_getComments getComments() { return null; }
    public P_m_getCpcTag getCpcTag() { return null; }
    public P_m_getCreator getCreator() { return null; }
    public P_m_getData getData() { return null; }
    public P_m_getDistrictId getDistrictId() { return null; }
    public P_m_getDistrictName getDistrictName() { return null; }
    public P_m_getDsExt getDsExt() { return null; }
    public P_m_getGotoDetailUrl getGotoDetailUrl() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getImageIds getImageIds() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getItemLink getItemLink() { return null; }
    public P_m_getJobInfo getJobInfo() { return null; }
    public P_m_getPin getPin() { return null; }
    public P_m_getRead getRead() { return null; }
    public P_m_getSalePrice getSalePrice() { return null; }
    public P_m_getSecondHand getSecondHand() { return null; }
    public P_m_getShare getShare() { return null; }
    public P_m_getShareExtScore getShareExtScore() { return null; }
    public P_m_getShareExtScoreText getShareExtScoreText() { return null; }
    public P_m_getSocialShare getSocialShare() { return null; }
    public P_m_getStat getStat() { return null; }
    public P_m_getSummary getSummary() { return null; }
    public P_m_getTags getTags() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getTitleTags getTitleTags() { return null; }
    public P_m_getTradeType getTradeType() { return null; }
    public P_m_getUpdateTime getUpdateTime() { return null; }
    public P_m_getVideos getVideos() { return null; }
    public P_m_getVoteUrl getVoteUrl() { return null; }
    public P_m_isAgreed isAgreed() { return null; }
    public P_m_isDeleted isDeleted() { return null; }
    public void setAgreed(boolean arg0) {}
    public void setClipId(String arg0) {}
    public static final class P_m_getAgreeUsers { private P_m_getAgreeUsers() {} }
    public static final class P_m_getAreaId { private P_m_getAreaId() {} }
    public static final class P_m_getArticleTime { private P_m_getArticleTime() {} }
    public static final class P_m_getCat { private P_m_getCat() {} }
    public static final class P_m_getCategorys { private P_m_getCategorys() {} }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getClipName { private P_m_getClipName() {} }
    public static final class P_m_getComments { private P_m_getComments() {} }
    public static final class P_m_getCpcTag { private P_m_getCpcTag() {} }
    public static final class P_m_getCreator { private P_m_getCreator() {} }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getDistrictId { private P_m_getDistrictId() {} }
    public static final class P_m_getDistrictName { private P_m_getDistrictName() {} }
    public static final class P_m_getDsExt { private P_m_getDsExt() {} }
    public static final class P_m_getGotoDetailUrl { private P_m_getGotoDetailUrl() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getImageIds { private P_m_getImageIds() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getItemLink { private P_m_getItemLink() {} }
    public static final class P_m_getJobInfo { private P_m_getJobInfo() {} }
    public static final class P_m_getPin { private P_m_getPin() {} }
    public static final class P_m_getRead { private P_m_getRead() {} }
    public static final class P_m_getSalePrice { private P_m_getSalePrice() {} }
    public static final class P_m_getSecondHand { private P_m_getSecondHand() {} }
    public static final class P_m_getShare { private P_m_getShare() {} }
    public static final class P_m_getShareExtScore { private P_m_getShareExtScore() {} }
    public static final class P_m_getShareExtScoreText { private P_m_getShareExtScoreText() {} }
    public static final class P_m_getSocialShare { private P_m_getSocialShare() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    public static final class P_m_getSummary { private P_m_getSummary() {} }
    public static final class P_m_getTags { private P_m_getTags() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getTitleTags { private P_m_getTitleTags() {} }
    public static final class P_m_getTradeType { private P_m_getTradeType() {} }
    public static final class P_m_getUpdateTime { private P_m_getUpdateTime() {} }
    public static final class P_m_getVideos { private P_m_getVideos() {} }
    public static final class P_m_getVoteUrl { private P_m_getVoteUrl() {} }
    public static final class P_m_isAgreed { private P_m_isAgreed() {} }
    public static final class P_m_isDeleted { private P_m_isDeleted() {} }
    // AM-GEN-END
}
