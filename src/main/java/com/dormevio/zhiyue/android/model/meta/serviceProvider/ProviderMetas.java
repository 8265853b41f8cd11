package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of service providers and where paging stands.
 */
public class ProviderMetas implements Serializable {
    public List<ProviderMeta> data;
    public ProductMetas.Page page;

    public List<ProviderMeta> getData() {
        return data;
    }

    public ProductMetas.Page getPage() {
        return page;
    }

    /** Adds the items of the following page and takes over its page state. */
    public void append(ProviderMetas page) {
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

}
