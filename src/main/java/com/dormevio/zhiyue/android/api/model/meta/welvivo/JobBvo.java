/*
 * Holds one job record as public fields with matching getters and setters, nesting a creator
 * profile (JobUser), corporate data, three separate tag lists and a JobStat counter block;
 * ResumeBvo refers to it as the job a resume relates to. Only two getters compute anything:
 * getPartFull turns the numeric type into a text label, and getVipLogo substitutes a default image
 * name for a VIP job that has no logo. Because every field is public, code that reads fields
 * directly skips both derivations. Setters store values exactly as given, with no checks.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.model.meta.user.User;

import java.io.Serializable;
import java.util.List;

/**
 * @see 职位信息
 */
public class JobBvo implements Serializable {

    /**
     * The explicit 0 equals the default value of an int field, so the initializer changes nothing
     * at runtime.
     */
    public int commerceTop = 0;
    public String address;
    public String age;
    public String benefits;
    public String categoryId;
    public String categoryName;
    public String clipId;
    public String contact;
    /**
     * Kept independently of the corporate object below; nothing here keeps the two consistent.
     */
    public long corpId;
    public VoCorporate corporate;
    public long createTime;
    public long creator;
    /**
     * Set separately from the numeric creator field above; no method derives one from the other.
     */
    public JobUser creatorInfo;
    public String desc;
    public String dsExt;
    public String education;
    public String entry;
    public int flag;
    public String gotoDetailUrl;
    /**
     * Only getVipLogo reads this, and it compares it with 1 alone, so 0, 2 or -1 all count as not
     * VIP there.
     */
    public int isJobVip;
    /**
     * JobStat carries its own jobId; nothing checks that the two match.
     */
    public long jobId;
    /**
     * jobTags, tags and titleTags are three unrelated lists, each stored and returned as the same
     * reference the caller set, so any of them may be null.
     */
    public List<JobTags> jobTags;
    public String lbs;
    public int type;// 职位类型:0=>全职/1=>兼职
    public long partnerId;
    public int refreshStatus;
    public String salary;
    public JobStat stat;
    public int status;
    public String tagSort;
    public String tagSort2;
    public List<String> tags;
    public List<TitleTag> titleTags;
    public String title;
    public String unit;
    public long updateTime;
    /**
     * Raw value; getVipLogo layers the VIP fallback on top of it, and reading this field directly
     * does not.
     */
    public String vipLogo;

    /**
     * Creator profile nested in JobBvo: inherits User and adds three display strings whose
     * accessors neither derive nor check anything.
     */
    public static class JobUser extends User implements Serializable {
        public String displayName;
        public String statusText;
        public String workTitle;

        public String getDisplayName() {
            return displayName;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getWorkTitle() {
            return workTitle;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setWorkTitle(String workTitle) {
            this.workTitle = workTitle;
        }
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getBenefits() {
        return benefits;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getClipId() {
        return clipId;
    }

    public int getCommerceTop() {
        return commerceTop;
    }

    public String getContact() {
        return contact;
    }

    public long getCorpId() {
        return corpId;
    }

    public VoCorporate getCorporate() {
        return corporate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCreator() {
        return creator;
    }

    public JobUser getCreatorInfo() {
        return creatorInfo;
    }

    public String getDesc() {
        return desc;
    }

    public String getDsExt() {
        return dsExt;
    }

    public String getEducation() {
        return education;
    }

    public String getEntry() {
        return entry;
    }

    public int getFlag() {
        return flag;
    }

    public String getGotoDetailUrl() {
        return gotoDetailUrl;
    }

    public int getIsJobVip() {
        return isJobVip;
    }

    public long getJobId() {
        return jobId;
    }

    public List<JobTags> getJobTags() {
        return jobTags;
    }

    public String getLbs() {
        return lbs;
    }

    /**
     * Derives the label from type alone: 0 returns "全职", and every other value, the listed 1 but
     * also 2 or -1, returns "兼职", so an unexpected type still yields the second label rather than
     * an error.
     */
    public String getPartFull() {
        return type == 0 ? "全职" : "兼职";
    }

    public long getPartnerId() {
        return partnerId;
    }

    public int getRefreshStatus() {
        return refreshStatus;
    }

    public String getSalary() {
        return salary;
    }

    public JobStat getStat() {
        return stat;
    }

    public int getStatus() {
        return status;
    }

    public String getTagSort() {
        return tagSort;
    }

    public String getTagSort2() {
        return tagSort2;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public List<TitleTag> getTitleTags() {
        return titleTags;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Falls back to the built-in file name only when isJobVip is exactly 1 and vipLogo is null.
     * For example, isJobVip 1 with null gives "vipverified.png", isJobVip 0 with null gives null,
     * and isJobVip 1 with an empty string returns that empty string, because only null triggers
     * the fallback.
     */
    public String getVipLogo() {
        if (isJobVip == 1 && vipLogo == null) {
            return "vipverified.png";
        } else {
            return vipLogo;
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setCommerceTop(int commerceTop) {
        this.commerceTop = commerceTop;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCorpId(long corpId) {
        this.corpId = corpId;
    }

    public void setCorporate(VoCorporate corporate) {
        this.corporate = corporate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public void setCreatorInfo(JobUser creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDsExt(String dsExt) {
        this.dsExt = dsExt;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGotoDetailUrl(String gotoDetailUrl) {
        this.gotoDetailUrl = gotoDetailUrl;
    }

    /**
     * Changing this flag changes what getVipLogo returns while no logo is set, without touching
     * vipLogo itself.
     */
    public void setIsJobVip(int isJobVip) {
        this.isJobVip = isJobVip;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getJobTags.
     */
    public void setJobTags(List<JobTags> jobTags) {
        this.jobTags = jobTags;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setStat(JobStat stat) {
        this.stat = stat;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagSort(String tagSort) {
        this.tagSort = tagSort;
    }

    public void setTagSort2(String tagSort2) {
        this.tagSort2 = tagSort2;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTags(List<TitleTag> titleTags) {
        this.titleTags = titleTags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Setting null lets getVipLogo fall back to the default for VIP jobs; any non-null value, even
     * an empty one, overrides that default.
     */
    public void setVipLogo(String vipLogo) {
        this.vipLogo = vipLogo;
    }
}
