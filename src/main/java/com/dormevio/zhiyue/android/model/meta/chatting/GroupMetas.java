package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of groups.
 */
public class GroupMetas implements Serializable {
    public List<GroupMeta> items = new ArrayList<>();
    public String next;

    /** The cursor of the next page; empty, "0" or "-1" when there is none. */

    public List<GroupMeta> getItems() {
        return items;
    }

    public void setItems(List<GroupMeta> items) {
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
    public void append(GroupMetas page) {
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

}
