package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleBvo implements Serializable {
    public enum SecondHand { TRADE_TYPE_BUY, TRADE_TYPE_SELL ;
    }
    public static class TitleTag implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getAt getAt() { return null; }
            public static P_m_getBgcolor getBgcolor() { return null; }
            public static P_m_getColor getColor() { return null; }
            public static P_m_getImageHeight getImageHeight() { return null; }
            public static P_m_getImageId getImageId() { return null; }
            public static P_m_getImageWidth getImageWidth() { return null; }
            public static P_m_getName getName() { return null; }
            public static final class P_m_getAt { private P_m_getAt() {} }
            public static final class P_m_getBgcolor { private P_m_getBgcolor() {} }
            public static final class P_m_getColor { private P_m_getColor() {} }
            public static final class P_m_getImageHeight { private P_m_getImageHeight() {} }
            public static final class P_m_getImageId { private P_m_getImageId() {} }
            public static final class P_m_getImageWidth { private P_m_getImageWidth() {} }
            public static final class P_m_getName { private P_m_getName() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_f_SHOW_TYPE_ARTICLE SHOW_TYPE_ARTICLE;
    public P_m_getAddress getAddress() { return null; }
    public P_m_getArticleTime getArticleTime() { return null; }
    public P_m_getAtUsers getAtUsers() { return null; }
    public P_m_getCat getCat() { return null; }
    public P_m_getClipId getClipId() { return null; }
    public P_m_getClipName getClipName() { return null; }
    public P_m_getClosed getClosed() { return null; }
    public P_m_getCommentPlaceholder getCommentPlaceholder() { return null; }
    public P_m_getComments getComments() { return null; }
    public P_m_getCpcTag getCpcTag() { return null; }
    public P_m_getCreator getCreator() { return null; }
    public P_m_getCuttURL getCuttURL() { return null; }
    public P_m_getData getData() { return null; }
    public P_m_getDistrictId getDistrictId() { return null; }
    public P_m_getDistrictName getDistrictName() { return null; }
    public P_m_getDsExt getDsExt() { return null; }
    public P_m_getFixImage getFixImage() { return null; }
    public P_m_getFixLink getFixLink() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getImageIds getImageIds() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getItemLink getItemLink() { return null; }
    public P_m_getLbs getLbs() { return null; }
    public P_m_getLiveBvo getLiveBvo() { return null; }
    public P_m_getPin getPin() { return null; }
    public P_m_getRefreshStatus getRefreshStatus() { return null; }
    public P_m_getSecondHand getSecondHand() { return null; }
    public P_m_getShare getShare() { return null; }
    public P_m_getShareExtScore getShareExtScore() { return null; }
    public P_m_getShareExtScoreText getShareExtScoreText() { return null; }
    public P_m_getShareText getShareText() { return null; }
    public P_m_getSocialShare getSocialShare() { return null; }
    public P_m_getStat getStat() { return null; }
    public P_m_getSubjectInfo getSubjectInfo() { return null; }
    public P_m_getSummary getSummary() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getTitleTags getTitleTags() { return null; }
    public P_m_getUpdateTime getUpdateTime() { return null; }
    public P_m_getVideos getVideos() { return null; }
    public P_m_getVoteUrl getVoteUrl() { return null; }
    public P_m_getWeiboShareText getWeiboShareText() { return null; }
    public P_m_isAgreed isAgreed() { return null; }
    public P_m_isAnonymous isAnonymous() { return null; }
    public P_m_isDeleted isDeleted() { return null; }
    public P_m_isStarred isStarred() { return null; }
    public P_m_isTradeClosed isTradeClosed() { return null; }
    public void setAgreed(boolean arg0) {}
    public void setClipId(String arg0) {}
    public void setRefreshStatus(int arg0) {}
    public void setStarred(boolean arg0) {}
    public void setStat(com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo arg0) {}
    public static final class P_f_SHOW_TYPE_ARTICLE { private P_f_SHOW_TYPE_ARTICLE() {} }
    public static final class P_m_getAddress { private P_m_getAddress() {} }
    public static final class P_m_getArticleTime { private P_m_getArticleTime() {} }
    public static final class P_m_getAtUsers { private P_m_getAtUsers() {} }
    public static final class P_m_getCat { private P_m_getCat() {} }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getClipName { private P_m_getClipName() {} }
    public static final class P_m_getClosed { private P_m_getClosed() {} }
    public static final class P_m_getCommentPlaceholder { private P_m_getCommentPlaceholder() {} }
    public static final class P_m_getComments { private P_m_getComments() {} }
    public static final class P_m_getCpcTag { private P_m_getCpcTag() {} }
    public static final class P_m_getCreator { private P_m_getCreator() {} }
    public static final class P_m_getCuttURL { private P_m_getCuttURL() {} }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getDistrictId { private P_m_getDistrictId() {} }
    public static final class P_m_getDistrictName { private P_m_getDistrictName() {} }
    public static final class P_m_getDsExt { private P_m_getDsExt() {} }
    public static final class P_m_getFixImage { private P_m_getFixImage() {} }
    public static final class P_m_getFixLink { private P_m_getFixLink() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getImageIds { private P_m_getImageIds() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getItemLink { private P_m_getItemLink() {} }
    public static final class P_m_getLbs { private P_m_getLbs() {} }
    public static final class P_m_getLiveBvo { private P_m_getLiveBvo() {} }
    public static final class P_m_getPin { private P_m_getPin() {} }
    public static final class P_m_getRefreshStatus { private P_m_getRefreshStatus() {} }
    public static final class P_m_getSecondHand { private P_m_getSecondHand() {} }
    public static final class P_m_getShare { private P_m_getShare() {} }
    public static final class P_m_getShareExtScore { private P_m_getShareExtScore() {} }
    public static final class P_m_getShareExtScoreText { private P_m_getShareExtScoreText() {} }
    public static final class P_m_getShareText { private P_m_getShareText() {} }
    public static final class P_m_getSocialShare { private P_m_getSocialShare() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    public static final class P_m_getSubjectInfo { private P_m_getSubjectInfo() {} }
    public static final class P_m_getSummary { private P_m_getSummary() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getTitleTags { private P_m_getTitleTags() {} }
    public static final class P_m_getUpdateTime { private P_m_getUpdateTime() {} }
    public static final class P_m_getVideos { private P_m_getVideos() {} }
    public static final class P_m_getVoteUrl { private P_m_getVoteUrl() {} }
    public static final class P_m_getWeiboShareText { private P_m_getWeiboShareText() {} }
    public static final class P_m_isAgreed { private P_m_isAgreed() {} }
    public static final class P_m_isAnonymous { private P_m_isAnonymous() {} }
    public static final class P_m_isDeleted { private P_m_isDeleted() {} }
    public static final class P_m_isStarred { private P_m_isStarred() {} }
    public static final class P_m_isTradeClosed { private P_m_isTradeClosed() {} }
    // AM-GEN-END
}
