/*
 * Holds the summary of one account: the counters digg, fans and follow, a followState int, names,
 * an icon, an occupation and a nested LifeAccountTag. LifeAccountDetail embeds one of these as its
 * lifeAccountInfo. The getters and setters are one-line field accesses, and the public fields can
 * also be written directly, bypassing them.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

/**
 * 个人主页
 */
public class LifeAccountInfo  implements Serializable {

    /**
     * The int counters start at 0; as ints they hold values only up to 2147483647, so larger
     * totals would not fit.
     */
    public int digg;

    public String enterpriseName;

    public int fans;

    public int follow;

    /**
     * A bare int with no named constants here, so its codes must be matched by the code that reads
     * it.
     */
    public int followState;

    public String lifeAccountIcon;

    public String lifeAccountId;

    public String lifeAccountName;

    public String occupation;

    /**
     * Null unless set, independently of the other fields.
     */
    public LifeAccountTag lifeAccountTag;

    public int getDigg() {
        return digg;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }

    public int getFollowState() {
        return followState;
    }

    public String getLifeAccountIcon() {
        return lifeAccountIcon;
    }

    public String getLifeAccountId() {
        return lifeAccountId;
    }

    public String getLifeAccountName() {
        return lifeAccountName;
    }

    public LifeAccountTag getLifeAccountTag() {
        return lifeAccountTag;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setLifeAccountIcon(String lifeAccountIcon) {
        this.lifeAccountIcon = lifeAccountIcon;
    }

    public void setLifeAccountId(String lifeAccountId) {
        this.lifeAccountId = lifeAccountId;
    }

    public void setLifeAccountName(String lifeAccountName) {
        this.lifeAccountName = lifeAccountName;
    }

    public void setLifeAccountTag(LifeAccountTag lifeAccountTag) {
        this.lifeAccountTag = lifeAccountTag;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * A key and text pair for the account's tag: tagKey is an int that defaults to 0, and tagText
     * is a String that defaults to null.
     */
    public static class LifeAccountTag implements Serializable {
        public int tagKey;

        public String tagText;

        public int getTagKey() {
            return tagKey;
        }

        public String getTagText() {
            return tagText;
        }

        public void setTagKey(int tagKey) {
            this.tagKey = tagKey;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }
    }
}
