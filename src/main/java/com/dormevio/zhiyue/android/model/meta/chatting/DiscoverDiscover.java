/*
 * Extends VoUserMe with two lists: plain GroupMeta groups, and DiscoverTypeWithUsers entries,
 * which are groups that also carry their own user list. The accessors pass the references through
 * unchanged, so either list may be null.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

import java.util.List;

public class DiscoverDiscover extends VoUserMe {
    public List<GroupMeta> groups;
    public List<DiscoverTypeWithUsers> groupWithUsers;

    public List<DiscoverTypeWithUsers> getGroupWithUsers() {
        return groupWithUsers;
    }

    public List<GroupMeta> getGroups() {
        return groups;
    }

    public void setGroupWithUsers(List<DiscoverTypeWithUsers> groupWithUsers) {
        this.groupWithUsers = groupWithUsers;
    }

    public void setGroups(List<GroupMeta> groups) {
        this.groups = groups;
    }
}
