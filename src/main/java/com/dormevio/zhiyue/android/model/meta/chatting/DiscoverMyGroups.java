/*
 * Extends VoUserMe with the user's own groups and with recommended groups. The two lists use
 * different element types, MpMessageBvo and GroupMeta, so an entry cannot move from one list to
 * the other without being converted.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

import java.util.List;

public class DiscoverMyGroups extends VoUserMe {
    public List<MpMessageBvo> myGroup;
    public List<GroupMeta> recommendGroup;

    public List<MpMessageBvo> getMyGroup() {
        return myGroup;
    }

    public List<GroupMeta> getRecommendGroup() {
        return recommendGroup;
    }

    public void setMyGroup(List<MpMessageBvo> myGroup) {
        this.myGroup = myGroup;
    }

    public void setRecommendGroup(List<GroupMeta> recommendGroup) {
        this.recommendGroup = recommendGroup;
    }
}
