/*
 * Wraps a list of mentioned users; the list stays null until setAtUsers is called or the field is
 * assigned.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.List;

public class AtUsersBean implements Serializable {
    public List<AtUser> atUsers;

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtUser> atUsers) {
        this.atUsers = atUsers;
    }

}
