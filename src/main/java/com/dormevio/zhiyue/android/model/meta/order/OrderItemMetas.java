package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of shop items.
 */
public class OrderItemMetas implements Serializable {
    public List<OrderItemMeta> items = new ArrayList<>();
    public String next;

    /** The cursor of the next page; empty, "0" or "-1" when there is none. */

    public OrderItemMetas() {
    }

    /** A page holding these items (none for null). */
    public OrderItemMetas(List<OrderItemMeta> items) {
        if (items != null) {
            this.items = items;
        }
    }

    public List<OrderItemMeta> getItems() {
        return items;
    }

    public void setItems(List<OrderItemMeta> items) {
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

    public OrderItemMeta get(int index) {
        return items.get(index);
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
    public void append(OrderItemMetas page) {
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

    /** The ids of the items, in list order. */
    public List<String> getIds() {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (OrderItemMeta item : items) {
                if (item != null) {
                    ids.add(item.getItemId());
                }
            }
        }
        return ids;
    }

}
