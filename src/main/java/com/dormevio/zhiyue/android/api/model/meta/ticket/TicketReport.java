/*
 * Wraps a TicketReportInfo header with a list of TicketReportItem rows, a long next and an int
 * total.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;
import java.util.List;

public class TicketReport implements Serializable {

    public TicketReportInfo info;
    public List<TicketReportItem> items;
    /**
     * Zero when never set.
     */
    public long next;
    public int total;

    public TicketReportInfo getInfo() {
        return info;
    }

    public List<TicketReportItem> getItems() {
        return items;
    }

    public long getNext() {
        return next;
    }

    public int getTotal() {
        return total;
    }

    public void setInfo(TicketReportInfo info) {
        this.info = info;
    }

    public void setItems(List<TicketReportItem> items) {
        this.items = items;
    }

    public void setNext(long next) {
        this.next = next;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns 0 when items is null; total is kept separately and may differ from this count.
     */
    public int size() {
        return items != null ? items.size() : 0;
    }
}
