/*
 * Pairs a live template with a live effect, each stored as an int id plus a text name, in a plain
 * holder whose accessors only pass values through. Ids start at 0 and names at null when unset.
 * Nothing here checks that an id matches its name.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class LiveBvoBean {
    public int liveTemplateId;
    public String liveTemplateName;
    public int liveEffectId;
    public String liveEffectName;

    public int getLiveTemplateId() {
        return liveTemplateId;
    }

    public String getLiveTemplateName() {
        return liveTemplateName;
    }

    public int getLiveEffectId() {
        return liveEffectId;
    }

    public String getLiveEffectName() {
        return liveEffectName;
    }

    public void setLiveTemplateId(int liveTemplateId) {
        this.liveTemplateId = liveTemplateId;
    }

    public void setLiveTemplateName(String liveTemplateName) {
        this.liveTemplateName = liveTemplateName;
    }

    public void setLiveEffectId(int liveEffectId) {
        this.liveEffectId = liveEffectId;
    }

    public void setLiveEffectName(String liveEffectName) {
        this.liveEffectName = liveEffectName;
    }
}
