package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserFollowMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAddr getAddr() { return null; }
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getBigcityAreaName getBigcityAreaName() { return null; }
    public P_m_getContent getContent() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public static final class P_m_getAddr { private P_m_getAddr() {} }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getBigcityAreaName { private P_m_getBigcityAreaName() {} }
    public static final class P_m_getContent { private P_m_getContent() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    // AM-GEN-END
}
