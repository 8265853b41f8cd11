package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClipMeta implements Serializable {
    public enum SubType { CHATTING_GROUP, COUPON, GROUP, NEW_PRODUCT, NO_SUB, ORDER, SP }
    public static class Tab implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getIsDefault getIsDefault() { return null; }
            public P_m_getLeftImageId getLeftImageId() { return null; }
            public P_m_getName getName() { return null; }
            public P_m_getRightImageId getRightImageId() { return null; }
            public P_m_getSort getSort() { return null; }
            public static final class P_m_getIsDefault { private P_m_getIsDefault() {} }
            public static final class P_m_getLeftImageId { private P_m_getLeftImageId() {} }
            public static final class P_m_getName { private P_m_getName() {} }
            public static final class P_m_getRightImageId { private P_m_getRightImageId() {} }
            public static final class P_m_getSort { private P_m_getSort() {} }
        // AM-GEN-END
    }
    public static class Tag implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getHidden getHidden() { return null; }
            public P_m_getIcon getIcon() { return null; }
            public P_m_getId getId() { return null; }
            public P_m_getName getName() { return null; }
            public Tag(String arg0, String arg1) {}
            public Tag() {}
            public static final class P_m_getHidden { private P_m_getHidden() {} }
            public static final class P_m_getIcon { private P_m_getIcon() {} }
            public static final class P_m_getId { private P_m_getId() {} }
            public static final class P_m_getName { private P_m_getName() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getBg getBg() { return null; }
    public P_m_getColumnType getColumnType() { return null; }
    public P_m_getContrib getContrib() { return null; }
    public P_m_getDesc getDesc() { return null; }
    public P_m_getFirstTag getFirstTag() { return null; }
    public P_m_getFirstTagR getFirstTagR() { return null; }
    public P_m_getHeadgearImageId getHeadgearImageId() { return null; }
    public P_m_getHtext getHtext() { return null; }
    public P_m_getIcon getIcon() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getIsVideoClip getIsVideoClip() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getJobHelper getJobHelper() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getParams getParams() { return null; }
    public P_m_getPostTip getPostTip() { return null; }
    public P_m_getRole getRole() { return null; }
    public P_m_getShowRed getShowRed() { return null; }
    public P_m_getShowType getShowType() { return null; }
    public P_m_getSort getSort() { return null; }
    public P_m_getSub getSub() { return null; }
    public P_m_getTabs getTabs() { return null; }
    public P_m_getTags getTags() { return null; }
    public P_m_getTemplate getTemplate() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_getTypeAndDataBvo getTypeAndDataBvo() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public P_m_isLbs isLbs() { return null; }
    public P_m_isNoneAll isNoneAll() { return null; }
    public P_m_isProduct isProduct() { return null; }
    public P_m_isShop isShop() { return null; }
    public void setOther(String arg0) {}
    public static P_m_toSubType toSubType(String arg0) { return null; }
    public static P_m_toSubType toSubType(int arg0) { return null; }
    public static P_m_userDefinedType userDefinedType(int arg0) { return null; }
    public static final class P_m_getBg { private P_m_getBg() {} }
    public static final class P_m_getColumnType { private P_m_getColumnType() {} }
    public static final class P_m_getContrib { private P_m_getContrib() {} }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getFirstTag { private P_m_getFirstTag() {} }
    public static final class P_m_getFirstTagR { private P_m_getFirstTagR() {} }
    public static final class P_m_getHeadgearImageId { private P_m_getHeadgearImageId() {} }
    public static final class P_m_getHtext { private P_m_getHtext() {} }
    public static final class P_m_getIcon { private P_m_getIcon() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getIsVideoClip { private P_m_getIsVideoClip() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getJobHelper { private P_m_getJobHelper() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getParams { private P_m_getParams() {} }
    public static final class P_m_getPostTip { private P_m_getPostTip() {} }
    public static final class P_m_getRole { private P_m_getRole() {} }
    public static final class P_m_getShowRed { private P_m_getShowRed() {} }
    public static final class P_m_getShowType { private P_m_getShowType() {} }
    public static final class P_m_getSort { private P_m_getSort() {} }
    public static final class P_m_getSub { private P_m_getSub() {} }
    public static final class P_m_getTabs { private P_m_getTabs() {} }
    public static final class P_m_getTags { private P_m_getTags() {} }
    public static final class P_m_getTemplate { private P_m_getTemplate() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_getTypeAndDataBvo { private P_m_getTypeAndDataBvo() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    public static final class P_m_isLbs { private P_m_isLbs() {} }
    public static final class P_m_isNoneAll { private P_m_isNoneAll() {} }
    public static final class P_m_isProduct { private P_m_isProduct() {} }
    public static final class P_m_isShop { private P_m_isShop() {} }
    public static final class P_m_toSubType { private P_m_toSubType() {} }
    public static final class P_m_userDefinedType { private P_m_userDefinedType() {} }
    // AM-GEN-END
}
