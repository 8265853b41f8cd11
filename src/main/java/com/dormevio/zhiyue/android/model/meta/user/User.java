/*
 * Holds a user's profile, flags, tokens and linked records as plain public fields, with getters
 * and some setters. Getters return fields unchanged, so lists and nested objects are shared with
 * callers. Only setIsCorporate converts its input; every other setter stores its argument as is.
 * No field is transient, so serializing a User writes every field. Each field's type must
 * therefore be serializable as well, or writing fails with NotSerializableException.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.ShowCaseData;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.UserAd;
import com.dormevio.zhiyue.android.api.model.meta.UserExtInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoExpert;
import com.dormevio.zhiyue.android.api.model.meta.UserMeTaskCenter;
import com.dormevio.zhiyue.android.api.model.meta.UserShareMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CorpBvo;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user (or a user's profile) as the server describes it. An anonymous user is
 * one the device uses before anybody signs in.
 */
public class User implements Serializable {
    /**
     * A plain flag read through isAnonymous. No other method here consults it, so any check on it
     * belongs to callers.
     */
    public boolean anonymous;
    public String id;
    public String avatar;
    public boolean vip;
    /**
     * binded and vip are independent booleans that are false when unset.
     */
    public boolean binded;
    public String phone;
    public PortalRegion region;
    public AdminUrls adminUrls;
    public String skillDesc;
    public String bigcityAreaName;
    public String bigcityAreaId;
    public String name;
    public String addr;
    /**
     * level, occupation, shop, resume, isDatingUser, nickStatus and lifeAccountType are ints that
     * default to 0. An unset value therefore reads the same as a real 0.
     */
    public int level;
    public boolean talent;
    public boolean booleanBreakNewsTalent;
    public boolean booleanShareTalent;
    public String roleTitle;
    public String gender;
    public String levelShortImage;
    public String vIcon;
    public String vLink;
    public HelpUser helpUser;
    /**
     * A long returned unchanged by getCreateTime; its unit isn't set here.
     */
    public long createTime;
    public int occupation;
    public String profession;
    public String resumeUrl;
    /**
     * admin is a plain flag, and adminUrls is held separately. Nothing here ties the two together,
     * so adminUrls may be null whatever admin says.
     */
    public boolean admin;
    public boolean codeBlackList;
    public int shop;
    public boolean block;
    public boolean following;
    public CorpBvo corp;
    public UserExtInfo extInfo;
    public UserStat stat;
    /**
     * Has a setter but no getter, so only the public field exposes it.
     */
    public VoUserSign userSign;
    public VoScore score;
    public String hgIcon;
    public String regionName;
    public UserInfoExpert expert;
    public String vContent;
    public String desc;
    public SocialShare socialShare;
    /**
     * isWarmUser is a String and booleanIsWarmUser is a boolean. They are stored apart, and
     * setIsWarmUser updates only the String.
     */
    public String isWarmUser;
    public String ticket;
    public UserShareMeta shareUser;
    public int isDatingUser;
    public String birth;
    /**
     * May be null; getTitleIcons returns this same list.
     */
    public List<String> titleIcons;
    public LifeAccountExt lifeAccountExt;
    /**
     * Stored as a boolean, though setIsCorporate takes an int. getIsCorporate returns this
     * boolean, and the int isn't kept.
     */
    public boolean isCorporate;
    public int nickStatus;
    public UserMeTaskCenter taskCenter;
    public boolean regSuppleInfo;
    public UserAd userAd;
    public ShowCaseData showCase;
    /**
     * An int kept apart from resumeUrl; neither is derived from the other.
     */
    public int resume;
    public VoAsInfo asInfo;
    public boolean booleanIsWarmUser;
    public LifeAccountDetail lifeAccountDetail;
    public String provider;
    /**
     * Declared as ArrayList rather than List, so a value of any other List type must be copied
     * into an ArrayList before it can be assigned.
     */
    public ArrayList<Vender> vendors;
    public boolean corporateAuth;
    /**
     * token and imToken are separate Strings with their own setters; changing one leaves the other
     * as it was.
     */
    public String token;
    public String imToken;
    public String lifeAccountId;
    public int lifeAccountType;
    /** The server grants this user opening the door lock remotely (otherwise only over Bluetooth). */
    public boolean openDoorRemote;

    /**
     * Returns openDoorRemote alone, without consulting anonymous or any other field.
     */
    public boolean canOpenDoorRemotely() {
        return openDoorRemote;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isBinded() {
        return binded;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Stores the phone as given, with no format check.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public PortalRegion getRegion() {
        return region;
    }

    /**
     * Stores the given region object itself, so later changes to that object show through this
     * User.
     */
    public void setRegion(PortalRegion region) {
        this.region = region;
    }

    public AdminUrls getAdminUrls() {
        return adminUrls;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    public String getBigcityAreaName() {
        return bigcityAreaName;
    }

    public void setBigcityAreaName(String bigcityAreaName) {
        this.bigcityAreaName = bigcityAreaName;
    }

    public String getBigcityAreaId() {
        return bigcityAreaId;
    }

    public void setBigcityAreaId(String bigcityAreaId) {
        this.bigcityAreaId = bigcityAreaId;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public int getLevel() {
        return level;
    }

    public boolean isTalent() {
        return talent;
    }

    public boolean isBooleanBreakNewsTalent() {
        return booleanBreakNewsTalent;
    }

    public boolean isBooleanShareTalent() {
        return booleanShareTalent;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLevelShortImage() {
        return levelShortImage;
    }

    /**
     * The getter name keeps the lower-case v of vIcon, and getvLink and getvContent do the same.
     */
    public String getvIcon() {
        return vIcon;
    }

    public String getvLink() {
        return vLink;
    }

    public HelpUser getHelpUser() {
        return helpUser;
    }

    public void setHelpUser(HelpUser helpUser) {
        this.helpUser = helpUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getOccupation() {
        return occupation;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    public String getProfession() {
        return profession;
    }

    public String getResumeUrl() {
        return resumeUrl;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * A boolean read through a get prefix rather than is, as are getIsCorporate,
     * getBooleanIsWarmUser and getCorporateAuth.
     */
    public boolean getCodeBlackList() {
        return codeBlackList;
    }

    public int getShop() {
        return shop;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isFollowing() {
        return following;
    }

    public CorpBvo getCorp() {
        return corp;
    }

    public void setCorp(CorpBvo corp) {
        this.corp = corp;
    }

    public UserExtInfo getExtInfo() {
        return extInfo;
    }

    public UserStat getStat() {
        return stat;
    }

    public void setUserSign(VoUserSign userSign) {
        this.userSign = userSign;
    }

    public VoScore getScore() {
        return score;
    }

    public String getHgIcon() {
        return hgIcon;
    }

    public String getRegionName() {
        return regionName;
    }

    public UserInfoExpert getExpert() {
        return expert;
    }

    public void setExpert(UserInfoExpert expert) {
        this.expert = expert;
    }

    public String getvContent() {
        return vContent;
    }

    public String getDesc() {
        return desc;
    }

    public SocialShare getSocialShare() {
        return socialShare;
    }

    public String getIsWarmUser() {
        return isWarmUser;
    }

    public void setIsWarmUser(String isWarmUser) {
        this.isWarmUser = isWarmUser;
    }

    public String getTicket() {
        return ticket;
    }

    public UserShareMeta getShareUser() {
        return shareUser;
    }

    public int getIsDatingUser() {
        return isDatingUser;
    }

    public void setIsDatingUser(int isDatingUser) {
        this.isDatingUser = isDatingUser;
    }

    public String getBirth() {
        return birth;
    }

    public List<String> getTitleIcons() {
        return titleIcons;
    }

    public LifeAccountExt getLifeAccountExt() {
        return lifeAccountExt;
    }

    public boolean getIsCorporate() {
        return isCorporate;
    }

    public int getNickStatus() {
        return nickStatus;
    }

    public void setNickStatus(int nickStatus) {
        this.nickStatus = nickStatus;
    }

    public UserMeTaskCenter getTaskCenter() {
        return taskCenter;
    }

    public boolean isRegSuppleInfo() {
        return regSuppleInfo;
    }

    public UserAd getUserAd() {
        return userAd;
    }

    public ShowCaseData getShowCase() {
        return showCase;
    }

    public int getResume() {
        return resume;
    }

    public void setResume(int resume) {
        this.resume = resume;
    }

    public VoAsInfo getAsInfo() {
        return asInfo;
    }

    public void setAsInfo(VoAsInfo asInfo) {
        this.asInfo = asInfo;
    }

    /**
     * Returns the boolean field only; it doesn't parse the String isWarmUser.
     */
    public boolean getBooleanIsWarmUser() {
        return booleanIsWarmUser;
    }

    public LifeAccountDetail getLifeAccountDetail() {
        return lifeAccountDetail;
    }

    public String getProvider() {
        return provider;
    }

    public ArrayList<Vender> getVendors() {
        return vendors;
    }

    public boolean getCorporateAuth() {
        return corporateAuth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getLifeAccountId() {
        return lifeAccountId;
    }

    public int getLifeAccountType() {
        return lifeAccountType;
    }

    /** The server sends 1 for a company account. */
    public void setIsCorporate(int isCorporate) {
        // Any nonzero value becomes true: 1 and 2 both store true, and 0 stores false.
        this.isCorporate = isCorporate != 0;
    }

    /**
     * VoScore is written out in full here, but it is the same imported type as the score field.
     * The argument is stored as is.
     */
    public void setScore(com.dormevio.zhiyue.android.api.model.meta.VoScore score) {
        this.score = score;
    }

    /**
     * Pages the admin menu opens.
     */
    public static class AdminUrls implements Serializable {
        /**
         * Field names keep their spellings, including suggest_url. Java serialization stores
         * fields by name, so renaming one breaks reading back objects serialized earlier.
         */
        public String invateUrl;
        public String informUrl;
        public String authUrl;
        public String suggest_url;

        public String getInvateUrl() {
            return invateUrl;
        }

        public String getInformUrl() {
            return informUrl;
        }

        public String getAuthUrl() {
            return authUrl;
        }

        public String getSuggest_url() {
            return suggest_url;
        }

    }
}
