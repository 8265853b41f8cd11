package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AgreeUser implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getActionTime getActionTime() { return null; }
    public P_m_getAnonymous getAnonymous() { return null; }
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getDesc getDesc() { return null; }
    public P_m_getGender getGender() { return null; }
    public P_m_getLevel getLevel() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getRoleTitle getRoleTitle() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public P_m_isTalent isTalent() { return null; }
    public static final class P_m_getActionTime { private P_m_getActionTime() {} }
    public static final class P_m_getAnonymous { private P_m_getAnonymous() {} }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getGender { private P_m_getGender() {} }
    public static final class P_m_getLevel { private P_m_getLevel() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getRoleTitle { private P_m_getRoleTitle() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    public static final class P_m_isTalent { private P_m_isTalent() {} }
    // AM-GEN-END
}
