/*
 * Holds one resume record as public fields with getters and setters, nesting a ResumeInfoBvo for
 * education, salary, school and work-year details, a list of CategorieBvo entries and the JobBvo
 * it relates to. The one getter with logic is getInfo, which creates and stores an empty
 * ResumeInfoBvo when none is set. Callers that go through getInfo therefore never see null, while
 * direct reads of the info field still can. Time values are mixed: createTime and updateTime are
 * long while actionTime is a String, and nothing converts between them.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;
import java.util.List;

/**
 * @see 简历信息
 */
public class ResumeBvo implements Serializable {

    public String actionTime;
    public String age;
    public String avatar;
    public String birth;
    /**
     * The categories list and the categoryIds string are stored separately; nothing derives one
     * from the other or keeps them in step.
     */
    public List<CategorieBvo> categories;
    public String categoryIds;
    public String clipId;
    public String code;
    public long createTime;
    public String experience;
    public int flag;
    public int fromEnroll;
    public String gender;
    /**
     * May be null until getInfo fills it; read it through getInfo whenever a non-null value is
     * required.
     */
    public ResumeInfoBvo info;
    /**
     * A full JobBvo, so default Java serialization of a resume also writes the job together with
     * its nested objects.
     */
    public JobBvo job;
    public int listed;
    public String name;
    public String onlineColor;
    public String onlineText;
    public long partnerId;
    public String phone;
    public int status;
    public String statusText;
    public String tagSort;
    public long updateTime;
    public long userId;

    /**
     * Detail block of a resume. A fresh instance from getInfo has every string null and type 0, so
     * callers still have to handle null fields.
     */
    public static class ResumeInfoBvo implements Serializable{

        public String education;
        public String expectedSalary;
        public String school;
        public int type;
        public String workYears;


        public String getEducation() {
            return education;
        }

        public String getExpectedSalary() {
            return expectedSalary;
        }

        public String getSchool() {
            return school;
        }

        public int getType() {
            return type;
        }

        public String getWorkYears() {
            return workYears;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setExpectedSalary(String expectedSalary) {
            this.expectedSalary = expectedSalary;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWorkYears(String workYears) {
            this.workYears = workYears;
        }
    }


    public String getActionTime() {
        return actionTime;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth() {
        return birth;
    }

    public List<CategorieBvo> getCategories() {
        return categories;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getClipId() {
        return clipId;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExperience() {
        return experience;
    }

    public int getFlag() {
        return flag;
    }

    public int getFromEnroll() {
        return fromEnroll;
    }

    public String getGender() {
        return gender;
    }

    /**
     * On the first call with info null, stores a new empty ResumeInfoBvo and returns it; later
     * calls return that same object, so edits to it persist in the resume. The getter therefore
     * changes state: once it has run, a serialized resume carries an empty info block instead of
     * null.
     */
    public ResumeInfoBvo getInfo() {
        if(info == null)
            info = new ResumeInfoBvo();
        return info;
    }

    public JobBvo getJob() {
        return job;
    }

    public int getListed() {
        return listed;
    }

    public String getName() {
        return name;
    }

    public String getOnlineColor() {
        return onlineColor;
    }

    public String getOnlineText() {
        return onlineText;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTagSort() {
        return tagSort;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCategories(List<CategorieBvo> categories) {
        this.categories = categories;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFromEnroll(int fromEnroll) {
        this.fromEnroll = fromEnroll;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Accepts null, but the next getInfo call replaces that null with a new empty block, so a
     * cleared info lasts only until it is read through the getter.
     */
    public void setInfo(ResumeInfoBvo info) {
        this.info = info;
    }

    /**
     * Stores the reference as given; the resume and any other holder of that JobBvo share one
     * object.
     */
    public void setJob(JobBvo job) {
        this.job = job;
    }

    public void setListed(int listed) {
        this.listed = listed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineColor(String onlineColor) {
        this.onlineColor = onlineColor;
    }

    public void setOnlineText(String onlineText) {
        this.onlineText = onlineText;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTagSort(String tagSort) {
        this.tagSort = tagSort;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
