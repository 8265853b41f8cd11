/*
 * One page of thank records as the list screen reads it. The screen stores next as its paging
 * cursor and treats "-1" as the end. items may be null or empty, and the screen ignores both
 * cases.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import java.io.Serializable;
import java.util.List;

public class MutualNewThankData implements Serializable {
    public List<MutualNewThankItem> items;
    public String next;
    /**
     * size is an int while total is a String. Callers must treat these two counts as different
     * types.
     */
    public int size;
    public String total;

    public List<MutualNewThankItem> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    public int getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }

    public void setItems(List<MutualNewThankItem> items) {
        this.items = items;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
