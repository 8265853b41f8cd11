package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the users someone follows or is followed by.
 */
public class UserFollowMetaList implements Serializable {
    public Info info;
    public List<UserFollowMeta> items = new ArrayList<>();
    public String next;

    public Info getInfo() {
        return info;
    }

    /** The cursor of the next page; empty, "0" or "-1" when there is none. */

    public List<UserFollowMeta> getItems() {
        return items;
    }

    public void setItems(List<UserFollowMeta> items) {
        this.items = items;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public boolean hasMore() {
        return next != null && next.length() > 0 && !"0".equals(next) && !"-1".equals(next);
    }

    /** The cursor as a number; 0 when there is none. */
    public long getLongNext() {
        try {
            return next == null ? 0 : Long.parseLong(next.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds the items of the following page and takes over its cursor. */
    public void append(UserFollowMetaList page) {
        if (page == null) {
            return;
        }
        if (page.items != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(page.items);
        }
        next = page.next;
    }

    public static class Info implements Serializable {
        public String newFriendIcon;
        public String newFriendCount;
        public String newFriendTotal;

        public String getNewFriendIcon() {
            return newFriendIcon;
        }

        public String getNewFriendCount() {
            return newFriendCount;
        }

        public String getNewFriendTotal() {
            return newFriendTotal;
        }

    }
}
