package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class User implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAddr getAddr() { return null; }
    public P_m_getAdminUrls getAdminUrls() { return null; }
    public P_m_getAsInfo getAsInfo() { return null; }
    public P_m_getAvatar getAvatar() { return null; }
    public P_m_getBigcityAreaId getBigcityAreaId() { return null; }
    public P_m_getBigcityAreaName getBigcityAreaName() { return null; }
    public P_m_getBirth getBirth() { return null; }
    public P_m_getBooleanIsWarmUser getBooleanIsWarmUser() { return null; }
    public P_m_getCodeBlackList getCodeBlackList() { return null; }
    public P_m_getCorp getCorp() { return null; }
    public P_m_getCorporateAuth getCorporateAuth() { return null; }
    public P_m_getCreateTime getCreateTime() { return null; }
    public P_m_getDesc getDesc() { return null; }
    public P_m_getExpert getExpert() { return null; }
    public P_m_getExtInfo getExtInfo() { return null; }
    public P_m_getGender getGender() { return null; }
    public P_m_getHelpUser getHelpUser() { return null; }
    public P_m_getHgIcon getHgIcon() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImToken getImToken() { return null; }
    public P_m_getIsCorporate getIsCorporate() { return null; }
    public P_m_getIsDatingUser getIsDatingUser() { return null; }
    public P_m_getIsWarmUser getIsWarmUser() { return null; }
    public P_m_getLevel getLevel() { return null; }
    public P_m_getLevelShortImage getLevelShortImage() { return null; }
    public P_m_getLifeAccountDetail getLifeAccountDetail() { return null; }
    public P_m_getLifeAccountExt getLifeAccountExt() { return null; }
    public P_m_getLifeAccountId getLifeAccountId() { return null; }
    public P_m_getLifeAccountType getLifeAccountType() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getNickStatus getNickStatus() { return null; }
    public P_m_getOccupation getOccupation() { return null; }
    public P_m_getPhone getPhone() { return null; }
    public P_m_getProfession getProfession() { return null; }
    public P_m_getProvider getProvider() { return null; }
    public P_m_getRegion getRegion() { return null; }
    public P_m_getRegionName getRegionName() { return null; }
    public P_m_getResume getResume() { return null; }
    public P_m_getResumeUrl getResumeUrl() { return null; }
    public P_m_getRoleTitle getRoleTitle() { return null; }
    public P_m_getScore getScore() { return null; }
    public P_m_getShareUser getShareUser() { return null; }
    public P_m_getShop getShop() { return null; }
    public P_m_getShowCase getShowCase() { return null; }
    public P_m_getSkillDesc getSkillDesc() { return null; }
    public P_m_getSocialShare getSocialShare() { return null; }
    public P_m_getStat getStat() { return null; }
    public P_m_getTaskCenter getTaskCenter() { return null; }
    public P_m_getTicket getTicket() { return null; }
    public P_m_getTitleIcons getTitleIcons() { return null; }
    public P_m_getToken getToken() { return null; }
    public P_m_getUserAd getUserAd() { return null; }
    public P_m_getVendors getVendors() { return null; }
    public P_m_getvContent getvContent() { return null; }
    public P_m_getvIcon getvIcon() { return null; }
    public P_m_getvLink getvLink() { return null; }
    public P_m_isAdmin isAdmin() { return null; }
    public P_m_isAnonymous isAnonymous() { return null; }
    public P_m_isBinded isBinded() { return null; }
    public P_m_isBlock isBlock() { return null; }
    public P_m_isBooleanBreakNewsTalent isBooleanBreakNewsTalent() { return null; }
    public P_m_isBooleanShareTalent isBooleanShareTalent() { return null; }
    public P_m_isFollowing isFollowing() { return null; }
    public P_m_isRegSuppleInfo isRegSuppleInfo() { return null; }
    public P_m_isTalent isTalent() { return null; }
    public P_m_isVip isVip() { return null; }
    public void setAsInfo(com.dormevio.zhiyue.android.api.model.meta.VoAsInfo arg0) {}
    public void setCorp(com.dormevio.zhiyue.android.api.model.meta.welvivo.CorpBvo arg0) {}
    public void setExpert(com.dormevio.zhiyue.android.api.model.meta.UserInfoExpert arg0) {}
    public void setGender(String arg0) {}
    public void setHelpUser(com.dormevio.zhiyue.android.model.meta.user.HelpUser arg0) {}
    public void setIsCorporate(int arg0) {}
    public void setIsDatingUser(int arg0) {}
    public void setIsWarmUser(String arg0) {}
    public void setNickStatus(int arg0) {}
    public void setOccupation(int arg0) {}
    public void setPhone(String arg0) {}
    public void setRegion(com.dormevio.zhiyue.android.model.meta.region.PortalRegion arg0) {}
    public void setResume(int arg0) {}
    public void setSkillDesc(String arg0) {}
    public void setUserSign(com.dormevio.zhiyue.android.api.model.meta.VoUserSign arg0) {}
    public static final class P_m_getAddr { private P_m_getAddr() {} }
    public static final class P_m_getAdminUrls { private P_m_getAdminUrls() {} }
    public static final class P_m_getAsInfo { private P_m_getAsInfo() {} }
    public static final class P_m_getAvatar { private P_m_getAvatar() {} }
    public static final class P_m_getBigcityAreaId { private P_m_getBigcityAreaId() {} }
    public static final class P_m_getBigcityAreaName { private P_m_getBigcityAreaName() {} }
    public static final class P_m_getBirth { private P_m_getBirth() {} }
    public static final class P_m_getBooleanIsWarmUser { private P_m_getBooleanIsWarmUser() {} }
    public static final class P_m_getCodeBlackList { private P_m_getCodeBlackList() {} }
    public static final class P_m_getCorp { private P_m_getCorp() {} }
    public static final class P_m_getCorporateAuth { private P_m_getCorporateAuth() {} }
    public static final class P_m_getCreateTime { private P_m_getCreateTime() {} }
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getExpert { private P_m_getExpert() {} }
    public static final class P_m_getExtInfo { private P_m_getExtInfo() {} }
    public static final class P_m_getGender { private P_m_getGender() {} }
    public static final class P_m_getHelpUser { private P_m_getHelpUser() {} }
    public static final class P_m_getHgIcon { private P_m_getHgIcon() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImToken { private P_m_getImToken() {} }
    public static final class P_m_getIsCorporate { private P_m_getIsCorporate() {} }
    public static final class P_m_getIsDatingUser { private P_m_getIsDatingUser() {} }
    public static final class P_m_getIsWarmUser { private P_m_getIsWarmUser() {} }
    public static final class P_m_getLevel { private P_m_getLevel() {} }
    public static final class P_m_getLevelShortImage { private P_m_getLevelShortImage() {} }
    public static final class P_m_getLifeAccountDetail { private P_m_getLifeAccountDetail() {} }
    public static final class P_m_getLifeAccountExt { private P_m_getLifeAccountExt() {} }
    public static final class P_m_getLifeAccountId { private P_m_getLifeAccountId() {} }
    public static final class P_m_getLifeAccountType { private P_m_getLifeAccountType() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getNickStatus { private P_m_getNickStatus() {} }
    public static final class P_m_getOccupation { private P_m_getOccupation() {} }
    public static final class P_m_getPhone { private P_m_getPhone() {} }
    public static final class P_m_getProfession { private P_m_getProfession() {} }
    public static final class P_m_getProvider { private P_m_getProvider() {} }
    public static final class P_m_getRegion { private P_m_getRegion() {} }
    public static final class P_m_getRegionName { private P_m_getRegionName() {} }
    public static final class P_m_getResume { private P_m_getResume() {} }
    public static final class P_m_getResumeUrl { private P_m_getResumeUrl() {} }
    public static final class P_m_getRoleTitle { private P_m_getRoleTitle() {} }
    public static final class P_m_getScore { private P_m_getScore() {} }
    public static final class P_m_getShareUser { private P_m_getShareUser() {} }
    public static final class P_m_getShop { private P_m_getShop() {} }
    public static final class P_m_getShowCase { private P_m_getShowCase() {} }
    public static final class P_m_getSkillDesc { private P_m_getSkillDesc() {} }
    public static final class P_m_getSocialShare { private P_m_getSocialShare() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    public static final class P_m_getTaskCenter { private P_m_getTaskCenter() {} }
    public static final class P_m_getTicket { private P_m_getTicket() {} }
    public static final class P_m_getTitleIcons { private P_m_getTitleIcons() {} }
    public static final class P_m_getToken { private P_m_getToken() {} }
    public static final class P_m_getUserAd { private P_m_getUserAd() {} }
    public static final class P_m_getVendors { private P_m_getVendors() {} }
    public static final class P_m_getvContent { private P_m_getvContent() {} }
    public static final class P_m_getvIcon { private P_m_getvIcon() {} }
    public static final class P_m_getvLink { private P_m_getvLink() {} }
    public static final class P_m_isAdmin { private P_m_isAdmin() {} }
    public static final class P_m_isAnonymous { private P_m_isAnonymous() {} }
    public static final class P_m_isBinded { private P_m_isBinded() {} }
    public static final class P_m_isBlock { private P_m_isBlock() {} }
    public static final class P_m_isBooleanBreakNewsTalent { private P_m_isBooleanBreakNewsTalent() {} }
    public static final class P_m_isBooleanShareTalent { private P_m_isBooleanShareTalent() {} }
    public static final class P_m_isFollowing { private P_m_isFollowing() {} }
    public static final class P_m_isRegSuppleInfo { private P_m_isRegSuppleInfo() {} }
    public static final class P_m_isTalent { private P_m_isTalent() {} }
    public static final class P_m_isVip { private P_m_isVip() {} }
    // AM-GEN-END
}
