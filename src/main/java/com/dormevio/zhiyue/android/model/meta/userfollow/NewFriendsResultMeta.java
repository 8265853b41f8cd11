/*
 * Serializable result holding a list of NewFriendsMeta groups and a long viewNewFriendTime; as a
 * primitive the time defaults to 0 rather than null when never set, while users stays null.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.List;

public class NewFriendsResultMeta implements Serializable{
    public long viewNewFriendTime;
    public List<NewFriendsMeta> users;

    public long getViewNewFriendTime() {
        return viewNewFriendTime;
    }

    public void setViewNewFriendTime(long viewNewFriendTime) {
        this.viewNewFriendTime = viewNewFriendTime;
    }

    public List<NewFriendsMeta> getUsers() {
        return users;
    }

    public void setUsers(List<NewFriendsMeta> users) {
        this.users = users;
    }
}
