package com.dormevio.zhiyue.android.model.meta.grab;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of grab articles.
 */
public class GrabArticleMetas implements Serializable {
    public List<Article> items = new ArrayList<>();
    public String next;

    /** The cursor of the next page; empty, "0" or "-1" when there is none. */

    public List<Article> getItems() {
        return items;
    }

    public void setItems(List<Article> items) {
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
    public void append(GrabArticleMetas page) {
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
