package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleComment implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAgreeUsers getAgreeUsers() { return null; }
    public P_m_getAnchorId getAnchorId() { return null; }
    public P_m_getAtUsers getAtUsers() { return null; }
    public P_m_getBeUsed getBeUsed() { return null; }
    public P_m_getBlocked getBlocked() { return null; }
    public P_m_getChildIdList getChildIdList() { return null; }
    public P_m_getChildList getChildList() { return null; }
    public P_m_getCreateTime getCreateTime() { return null; }
    public P_m_getCreater getCreater() { return null; }
    public P_m_getDelCmt getDelCmt() { return null; }
    public P_m_getDeleted getDeleted() { return null; }
    public P_m_getDeliberateImage getDeliberateImage() { return null; }
    public P_m_getFloor getFloor() { return null; }
    public P_m_getHot getHot() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getLiked getLiked() { return null; }
    public P_m_getLikes getLikes() { return null; }
    public P_m_getParentCommentId getParentCommentId() { return null; }
    public P_m_getPin getPin() { return null; }
    public P_m_getQuote getQuote() { return null; }
    public P_m_getReplies getReplies() { return null; }
    public P_m_getReplyCount getReplyCount() { return null; }
    public P_m_getReplys getReplys() { return null; }
    public P_m_getReward getReward() { return null; }
    public P_m_getSecond getSecond() { return null; }
    public P_m_getSource getSource() { return null; }
    public P_m_getText getText() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_getUser getUser() { return null; }
    public P_m_getUserImageId getUserImageId() { return null; }
    public P_m_getUserLevel getUserLevel() { return null; }
    public P_m_getUserName getUserName() { return null; }
    public P_m_getVideo getVideo() { return null; }
    public P_m_isBeUsed isBeUsed() { return null; }
    public void setAgreeUsers(List<com.dormevio.zhiyue.android.api.model.meta.AgreeUser> arg0) {}
    public void setAnchorId(int arg0) {}
    public void setAnchorId(long arg0) {}
    public void setBeUsed(int arg0) {}
    public void setChildList(ArrayList<com.dormevio.zhiyue.android.api.model.meta.CommentBvo> arg0) {}
    public void setChildList(ArrayList<com.dormevio.zhiyue.android.model.meta.article.ArticleComment> arg0) {}
    public void setChildList(List<com.dormevio.zhiyue.android.api.model.meta.CommentBvo> arg0) {}
    public void setDeleted(int arg0) {}
    public void setImages(String[] arg0) {}
    public void setLiked(int arg0) {}
    public void setLikes(Integer arg0) {}
    public void setLikes(int arg0) {}
    public void setReplies(int arg0) {}
    public void setReplys(List<com.dormevio.zhiyue.android.api.model.meta.CommentBvo> arg0) {}
    public void setText(String arg0) {}
    public void setUser(com.dormevio.zhiyue.android.api.model.meta.UserInfo arg0) {}
    public static final class P_m_getAgreeUsers { private P_m_getAgreeUsers() {} }
    public static final class P_m_getAnchorId { private P_m_getAnchorId() {} }
    public static final class P_m_getAtUsers { private P_m_getAtUsers() {} }
    public static final class P_m_getBeUsed { private P_m_getBeUsed() {} }
    public static final class P_m_getBlocked { private P_m_getBlocked() {} }
    public static final class P_m_getChildIdList { private P_m_getChildIdList() {} }
    public static final class P_m_getChildList { private P_m_getChildList() {} }
    public static final class P_m_getCreateTime { private P_m_getCreateTime() {} }
    public static final class P_m_getCreater { private P_m_getCreater() {} }
    public static final class P_m_getDelCmt { private P_m_getDelCmt() {} }
    public static final class P_m_getDeleted { private P_m_getDeleted() {} }
    public static final class P_m_getDeliberateImage { private P_m_getDeliberateImage() {} }
    public static final class P_m_getFloor { private P_m_getFloor() {} }
    public static final class P_m_getHot { private P_m_getHot() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getLiked { private P_m_getLiked() {} }
    public static final class P_m_getLikes { private P_m_getLikes() {} }
    public static final class P_m_getParentCommentId { private P_m_getParentCommentId() {} }
    public static final class P_m_getPin { private P_m_getPin() {} }
    public static final class P_m_getQuote { private P_m_getQuote() {} }
    public static final class P_m_getReplies { private P_m_getReplies() {} }
    public static final class P_m_getReplyCount { private P_m_getReplyCount() {} }
    public static final class P_m_getReplys { private P_m_getReplys() {} }
    public static final class P_m_getReward { private P_m_getReward() {} }
    public static final class P_m_getSecond { private P_m_getSecond() {} }
    public static final class P_m_getSource { private P_m_getSource() {} }
    public static final class P_m_getText { private P_m_getText() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_getUser { private P_m_getUser() {} }
    public static final class P_m_getUserImageId { private P_m_getUserImageId() {} }
    public static final class P_m_getUserLevel { private P_m_getUserLevel() {} }
    public static final class P_m_getUserName { private P_m_getUserName() {} }
    public static final class P_m_getVideo { private P_m_getVideo() {} }
    public static final class P_m_isBeUsed { private P_m_isBeUsed() {} }
    // AM-GEN-END
}
