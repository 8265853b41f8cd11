package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class TougaoDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAtUserIds getAtUserIds() { return null; }
    public P_m_getAtUsers getAtUsers() { return null; }
    public P_m_getContact getContact() { return null; }
    public P_m_getEffectId getEffectId() { return null; }
    public P_m_getEntry getEntry() { return null; }
    public P_m_getFromClipId getFromClipId() { return null; }
    public P_m_getIdentify getIdentify() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getIsAnonymity getIsAnonymity() { return null; }
    public P_m_getIssueId getIssueId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getItemLink getItemLink() { return null; }
    public P_m_getLoc getLoc() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_getPost_time getPost_time() { return null; }
    public P_m_getShowType getShowType() { return null; }
    public P_m_getSubjectId getSubjectId() { return null; }
    public P_m_getTagId getTagId() { return null; }
    public P_m_getTagInfoId getTagInfoId() { return null; }
    public P_m_getTarget getTarget() { return null; }
    public P_m_getTemplateId getTemplateId() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public P_m_getUrlType getUrlType() { return null; }
    public P_m_getVoteUrl getVoteUrl() { return null; }
    public P_m_hasContact hasContact() { return null; }
    public P_m_isFromArticleDetailEdit isFromArticleDetailEdit() { return null; }
    public P_m_isSavedDB isSavedDB() { return null; }
    public void setAtUserIds(String arg0) {}
    public void setContact(com.dormevio.zhiyue.android.model.meta.user.Contact arg0) {}
    public void setEffectId(String arg0) {}
    public void setEntry(String arg0) {}
    public void setFromClipId(String arg0) {}
    public void setIdentify(String arg0) {}
    public void setImages(List<com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl> arg0) {}
    public void setIsAnonymity(String arg0) {}
    public void setIssueId(String arg0) {}
    public void setItemLink(Object arg0) {}
    public void setItemLink(com.dormevio.zhiyue.android.model.meta.draft.ItemLink arg0) {}
    public void setPostText(String arg0) {}
    public void setSavedDB(boolean arg0) {}
    public void setShowType(String arg0) {}
    public void setSubjectId(String arg0) {}
    public void setTagId(String arg0) {}
    public void setTagInfoId(List<com.dormevio.zhiyue.android.model.meta.clip.ClipMeta.Tag> arg0) {}
    public void setTarget(String arg0) {}
    public void setTemplateId(String arg0) {}
    public void setTitle(String arg0) {}
    public void setUrlType(int arg0) {}
    public void setVoteUrl(String arg0) {}
    public TougaoDraft(long arg0, String arg1, int arg2, String arg3, String arg4, Object arg5) {}
    public TougaoDraft(long arg0, String arg1, int arg2, String arg3, String arg4, String arg5, Object arg6) {}
    public TougaoDraft() {}
    public static final class P_m_getAtUserIds { private P_m_getAtUserIds() {} }
    public static final class P_m_getAtUsers { private P_m_getAtUsers() {} }
    public static final class P_m_getContact { private P_m_getContact() {} }
    public static final class P_m_getEffectId { private P_m_getEffectId() {} }
    public static final class P_m_getEntry { private P_m_getEntry() {} }
    public static final class P_m_getFromClipId { private P_m_getFromClipId() {} }
    public static final class P_m_getIdentify { private P_m_getIdentify() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getIsAnonymity { private P_m_getIsAnonymity() {} }
    public static final class P_m_getIssueId { private P_m_getIssueId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getItemLink { private P_m_getItemLink() {} }
    public static final class P_m_getLoc { private P_m_getLoc() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_getPost_time { private P_m_getPost_time() {} }
    public static final class P_m_getShowType { private P_m_getShowType() {} }
    public static final class P_m_getSubjectId { private P_m_getSubjectId() {} }
    public static final class P_m_getTagId { private P_m_getTagId() {} }
    public static final class P_m_getTagInfoId { private P_m_getTagInfoId() {} }
    public static final class P_m_getTarget { private P_m_getTarget() {} }
    public static final class P_m_getTemplateId { private P_m_getTemplateId() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    public static final class P_m_getUrlType { private P_m_getUrlType() {} }
    public static final class P_m_getVoteUrl { private P_m_getVoteUrl() {} }
    public static final class P_m_hasContact { private P_m_hasContact() {} }
    public static final class P_m_isFromArticleDetailEdit { private P_m_isFromArticleDetailEdit() {} }
    public static final class P_m_isSavedDB { private P_m_isSavedDB() {} }
    // AM-GEN-END
}
