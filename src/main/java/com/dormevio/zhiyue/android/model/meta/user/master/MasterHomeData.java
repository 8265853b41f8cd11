/*
 * Plain serializable holder for a home payload: a rule URL string, a MasterHomeShare and a
 * MasterRankUserBean, each reachable through its public field or a matching getter and setter.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;

public class MasterHomeData implements Serializable{
    public String ruleUrl;
    /**
     * Java serialization writes this nested object too, so any non-null value must itself be
     * serializable.
     */
    public MasterHomeShare talentShare;
    public MasterRankUserBean talentUser;

    public String getRuleUrl() {
        return ruleUrl;
    }

    public MasterHomeShare getTalentShare() {
        return talentShare;
    }

    public MasterRankUserBean getTalentUser() {
        return talentUser;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setTalentShare(MasterHomeShare talentShare) {
        this.talentShare = talentShare;
    }

    public void setTalentUser(MasterRankUserBean talentUser) {
        this.talentUser = talentUser;
    }
}
