package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ProductMetas implements Serializable {
    public List data;
    public Page page;

    public List getData() {
        return data;
    }

    public Page getPage() {
        return page;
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
