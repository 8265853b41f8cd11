package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MpGroupsItem implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getBottomRightIcon getBottomRightIcon() { return null; }
    public P_m_getColumnType getColumnType() { return null; }
    public P_m_getColumnUserTags getColumnUserTags() { return null; }
    public P_m_getMemo getMemo() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_getTypeName getTypeName() { return null; }
    public P_m_getUnReadMessageCount getUnReadMessageCount() { return null; }
    public void setUnReadMessageCount(int arg0) {}
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getBottomRightIcon { private P_m_getBottomRightIcon() {} }
    public static final class P_m_getColumnType { private P_m_getColumnType() {} }
    public static final class P_m_getColumnUserTags { private P_m_getColumnUserTags() {} }
    public static final class P_m_getMemo { private P_m_getMemo() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_getTypeName { private P_m_getTypeName() {} }
    public static final class P_m_getUnReadMessageCount { private P_m_getUnReadMessageCount() {} }
    // AM-GEN-END
}
