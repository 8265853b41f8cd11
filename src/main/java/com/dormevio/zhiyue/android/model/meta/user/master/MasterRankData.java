/*
 * Serializable holder for a ranking payload: descriptive strings, a list of MasterRankUserBean
 * entries in rank, a separate self entry and a MasterRankDataShare. Fields are plain storage with
 * paired accessors, and no method here checks, copies or orders anything.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;
import java.util.List;

public class MasterRankData implements Serializable {
    public String desc;
    /**
     * A count stored as a string; nothing converts it, so arithmetic needs an explicit parse.
     */
    public String lastWeekTalentCount;
    public String next;
    public String peroid;
    public String talentIcon;
    /**
     * The list itself is held, not copied: getRank returns the same instance that setRank stored,
     * so changes made through it show up here and in serialized output.
     */
    public List<MasterRankUserBean> rank;
    public MasterRankDataShare rankShare;
    public String ruleUrl;
    /**
     * Stored apart from rank; nothing here ties it to an entry in that list.
     */
    public MasterRankUserBean self;


    public String getDesc() {
        return desc;
    }

    public String getLastWeekTalentCount() {
        return lastWeekTalentCount;
    }

    public String getNext() {
        return next;
    }

    public String getPeroid() {
        return peroid;
    }

    public List<MasterRankUserBean> getRank() {
        return rank;
    }

    public MasterRankDataShare getRankShare() {
        return rankShare;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public MasterRankUserBean getSelf() {
        return self;
    }

    public String getTalentIcon() {
        return talentIcon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLastWeekTalentCount(String lastWeekTalentCount) {
        this.lastWeekTalentCount = lastWeekTalentCount;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPeroid(String peroid) {
        this.peroid = peroid;
    }

    public void setRank(List<MasterRankUserBean> rank) {
        this.rank = rank;
    }

    public void setRankShare(MasterRankDataShare rankShare) {
        this.rankShare = rankShare;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setSelf(MasterRankUserBean self) {
        this.self = self;
    }

    public void setTalentIcon(String talentIcon) {
        this.talentIcon = talentIcon;
    }



}
