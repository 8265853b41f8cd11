/*
 * Holds a page of MyTicket items, with next and total kept as Strings.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import app.util.NumberParser;

import java.io.Serializable;
import java.util.List;

public class MyTicketList implements Serializable {

    public List<MyTicket> items;
    public String next;
    public String total;

    public List<MyTicket> getItems() {
        return items;
    }

    /**
     * Converts next through NumberParser.parseLong on each call and leaves the String itself
     * unchanged.
     */
    public long getLongNext() {
        return NumberParser.parseLong(next);
    }

    public String getNext() {
        return next;
    }

    public String getTotal() {
        return total;
    }

    public void setItems(List<MyTicket> items) {
        this.items = items;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns 0 for a null list, so it can be called before items is set.
     */
    public int size() {
        return items != null ? items.size() : 0;
    }
}
