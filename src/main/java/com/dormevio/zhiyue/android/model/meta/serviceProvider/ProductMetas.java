package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of service products and where paging stands.
 */
public class ProductMetas implements Serializable {
    public List<ProductMeta> data;
    public Page page;

    public List<ProductMeta> getData() {
        return data;
    }

    public Page getPage() {
        return page;
    }

    /** Adds the items of the following page and takes over its page state. */
    public void append(ProductMetas page) {
        if (page == null) {
            return;
        }
        if (page.data != null) {
            if (data == null) {
                data = new java.util.ArrayList<>();
            }
            data.addAll(page.data);
        }
        this.page = page.page;
    }

    public boolean hasMore() {
        return page != null && page.hasMore();
    }

    /**
     * Where a paged answer stands.
     */
    public static class Page implements Serializable {
        public int page;
        public int pages;

        /** A page follows this one. */
        public boolean hasMore() {
            return page < pages;
        }

    }
}
