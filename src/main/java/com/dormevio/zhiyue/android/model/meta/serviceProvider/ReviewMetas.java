package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMeta;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of reviews and where paging stands.
 */
public class ReviewMetas implements Serializable {
    public List<ProductReviewMeta> data;
    public ProductMetas.Page page;

    public List<ProductReviewMeta> getData() {
        return data;
    }

    public ProductMetas.Page getPage() {
        return page;
    }

    /** Adds the items of the following page and takes over its page state. */
    public void append(ReviewMetas page) {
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
