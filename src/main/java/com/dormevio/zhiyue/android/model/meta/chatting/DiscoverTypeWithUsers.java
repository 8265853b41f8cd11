/*
 * Adds a list of VoUserMe users to GroupMeta, so one object carries a group together with the
 * users attached to it. The accessors store and return the list reference unchanged.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

import java.util.List;

public class DiscoverTypeWithUsers extends GroupMeta {
    public List<VoUserMe> users;

    public List<VoUserMe> getUsers() {
        return users;
    }

    public void setUsers(List<VoUserMe> users) {
        this.users = users;
    }
}
