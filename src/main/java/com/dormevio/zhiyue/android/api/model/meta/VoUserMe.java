package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VoUserMe implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getDesc getDesc() { return null; }
    public P_m_getFollowing getFollowing() { return null; }
    public P_m_getHelpUser getHelpUser() { return null; }
    public P_m_getHgIcon getHgIcon() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public P_m_getvIcon getvIcon() { return null; }
    public P_m_getvLink getvLink() { return null; }
    public void setFollowing(int arg0) {}
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getFollowing { private P_m_getFollowing() {} }
    public static final class P_m_getHelpUser { private P_m_getHelpUser() {} }
    public static final class P_m_getHgIcon { private P_m_getHgIcon() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    public static final class P_m_getvIcon { private P_m_getvIcon() {} }
    public static final class P_m_getvLink { private P_m_getvLink() {} }
    // AM-GEN-END
}
