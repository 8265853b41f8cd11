/*
 * Wraps one page of tabloid history: the rows themselves plus next and total. Both next and total
 * are kept as strings, so any numeric use needs parsing by the caller.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import java.util.List;

public class TabloidHistoryBvo {
    public List<TabloidHistoryBean> items;
    public String next;
    public String total;

    public List<TabloidHistoryBean> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    public String getTotal() {
        return total;
    }

    public void setItems(List<TabloidHistoryBean> items) {
        this.items = items;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
