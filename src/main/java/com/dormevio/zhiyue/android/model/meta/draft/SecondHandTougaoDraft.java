package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SecondHandTougaoDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getContact getContact() { return null; }
    public P_m_getEntry getEntry() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getIssueId getIssueId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getLoc getLoc() { return null; }
    public P_m_getOldPrice getOldPrice() { return null; }
    public P_m_getParentTypeId getParentTypeId() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_getQualityLevel getQualityLevel() { return null; }
    public P_m_getSalePrice getSalePrice() { return null; }
    public P_m_getTagId getTagId() { return null; }
    public P_m_getTarget getTarget() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getTradeType getTradeType() { return null; }
    public P_m_getTypeId getTypeId() { return null; }
    public P_m_getTypeName getTypeName() { return null; }
    public P_m_isFree isFree() { return null; }
    public void setAtUserIds(String arg0) {}
    public void setFree(boolean arg0) {}
    public void setImages(List<com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl> arg0) {}
    public void setPostText(String arg0) {}
    public void setSalePrice(String arg0) {}
    public void setTitle(String arg0) {}
    public void setTradeType(int arg0) {}
    public void setTypeId(String arg0) {}
    public SecondHandTougaoDraft(long arg0, String arg1, int arg2, String arg3, int arg4, String arg5) {}
    public SecondHandTougaoDraft(long arg0, String arg1, int arg2, String arg3, int arg4, String arg5, String arg6) {}
    public SecondHandTougaoDraft() {}
    public static final class P_m_getContact { private P_m_getContact() {} }
    public static final class P_m_getEntry { private P_m_getEntry() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getIssueId { private P_m_getIssueId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getLoc { private P_m_getLoc() {} }
    public static final class P_m_getOldPrice { private P_m_getOldPrice() {} }
    public static final class P_m_getParentTypeId { private P_m_getParentTypeId() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_getQualityLevel { private P_m_getQualityLevel() {} }
    public static final class P_m_getSalePrice { private P_m_getSalePrice() {} }
    public static final class P_m_getTagId { private P_m_getTagId() {} }
    public static final class P_m_getTarget { private P_m_getTarget() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getTradeType { private P_m_getTradeType() {} }
    public static final class P_m_getTypeId { private P_m_getTypeId() {} }
    public static final class P_m_getTypeName { private P_m_getTypeName() {} }
    public static final class P_m_isFree { private P_m_isFree() {} }
    // AM-GEN-END
}
