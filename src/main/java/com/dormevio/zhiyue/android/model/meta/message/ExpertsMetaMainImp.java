package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ExpertsMetaMainImp implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getLikeCount getLikeCount() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getProfession getProfession() { return null; }
    public P_m_getSkillDesc getSkillDesc() { return null; }
    public P_m_getSkillField getSkillField() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public P_m_getVcontent getVcontent() { return null; }
    public P_m_getVicon getVicon() { return null; }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getLikeCount { private P_m_getLikeCount() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getProfession { private P_m_getProfession() {} }
    public static final class P_m_getSkillDesc { private P_m_getSkillDesc() {} }
    public static final class P_m_getSkillField { private P_m_getSkillField() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    public static final class P_m_getVcontent { private P_m_getVcontent() {} }
    public static final class P_m_getVicon { private P_m_getVicon() {} }
    // AM-GEN-END
}
