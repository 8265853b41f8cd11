package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserFollowMetaList implements Serializable {
    public static class Info implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getNewFriendCount getNewFriendCount() { return null; }
            public P_m_getNewFriendIcon getNewFriendIcon() { return null; }
            public P_m_getNewFriendTotal getNewFriendTotal() { return null; }
            public static final class P_m_getNewFriendCount { private P_m_getNewFriendCount() {} }
            public static final class P_m_getNewFriendIcon { private P_m_getNewFriendIcon() {} }
            public static final class P_m_getNewFriendTotal { private P_m_getNewFriendTotal() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getInfo getInfo() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_getNext getNext() { return null; }
    public static final class P_m_getInfo { private P_m_getInfo() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    // AM-GEN-END
}
