/*
 * One page of NewFriendsMeta entries in data, with an int next that reads 0 when never set;
 * Java-serializable.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.List;

public class AtUserBean implements Serializable {
    public List<NewFriendsMeta> data;
    public int next;

    public List<NewFriendsMeta> getData() {
        return data;
    }

    public int getNext() {
        return next;
    }

}
