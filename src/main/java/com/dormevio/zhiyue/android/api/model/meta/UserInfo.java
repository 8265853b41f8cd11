package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAddr getAddr() { return null; }
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getBigcityAreaName getBigcityAreaName() { return null; }
    public P_m_getCreateTime getCreateTime() { return null; }
    public P_m_getFollowing getFollowing() { return null; }
    public P_m_getGender getGender() { return null; }
    public P_m_getHelpUser getHelpUser() { return null; }
    public P_m_getHgIcon getHgIcon() { return null; }
    public P_m_getIsCorporate getIsCorporate() { return null; }
    public P_m_getLevel getLevel() { return null; }
    public P_m_getLevelShortImage getLevelShortImage() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getProfession getProfession() { return null; }
    public P_m_getRegion getRegion() { return null; }
    public P_m_getRole getRole() { return null; }
    public P_m_getRoleTitle getRoleTitle() { return null; }
    public P_m_getSkillDesc getSkillDesc() { return null; }
    public P_m_getTextTag getTextTag() { return null; }
    public P_m_getTicketStatus getTicketStatus() { return null; }
    public P_m_getUserId getUserId() { return null; }
    public P_m_getvContent getvContent() { return null; }
    public P_m_getvIcon getvIcon() { return null; }
    public P_m_getvLink getvLink() { return null; }
    public P_m_isBooleanBreakNewsTalent isBooleanBreakNewsTalent() { return null; }
    public P_m_isBooleanShareTalent isBooleanShareTalent() { return null; }
    public P_m_isTalent isTalent() { return null; }
    public void setAvatar(String arg0) {}
    public void setFollowing(int arg0) {}
    public UserInfo(com.dormevio.zhiyue.android.model.meta.user.User arg0) {}
    public UserInfo() {}
    public static final class P_m_getAddr { private P_m_getAddr() {} }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getBigcityAreaName { private P_m_getBigcityAreaName() {} }
    public static final class P_m_getCreateTime { private P_m_getCreateTime() {} }
    public static final class P_m_getFollowing { private P_m_getFollowing() {} }
    public static final class P_m_getGender { private P_m_getGender() {} }
    public static final class P_m_getHelpUser { private P_m_getHelpUser() {} }
    public static final class P_m_getHgIcon { private P_m_getHgIcon() {} }
    public static final class P_m_getIsCorporate { private P_m_getIsCorporate() {} }
    public static final class P_m_getLevel { private P_m_getLevel() {} }
    public static final class P_m_getLevelShortImage { private P_m_getLevelShortImage() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getProfession { private P_m_getProfession() {} }
    public static final class P_m_getRegion { private P_m_getRegion() {} }
    public static final class P_m_getRole { private P_m_getRole() {} }
    public static final class P_m_getRoleTitle { private P_m_getRoleTitle() {} }
    public static final class P_m_getSkillDesc { private P_m_getSkillDesc() {} }
    public static final class P_m_getTextTag { private P_m_getTextTag() {} }
    public static final class P_m_getTicketStatus { private P_m_getTicketStatus() {} }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    public static final class P_m_getvContent { private P_m_getvContent() {} }
    public static final class P_m_getvIcon { private P_m_getvIcon() {} }
    public static final class P_m_getvLink { private P_m_getvLink() {} }
    public static final class P_m_isBooleanBreakNewsTalent { private P_m_isBooleanBreakNewsTalent() {} }
    public static final class P_m_isBooleanShareTalent { private P_m_isBooleanShareTalent() {} }
    public static final class P_m_isTalent { private P_m_isTalent() {} }
    // AM-GEN-END
}
