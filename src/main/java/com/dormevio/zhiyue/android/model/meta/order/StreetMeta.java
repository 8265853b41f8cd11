/*
 * Serializable page of street data: a product list, app counts, a next cursor string, headlines
 * and clip columns. Unlike the paged list classes with hasMore, this type keeps next as raw text
 * with no helper, so callers must decide for themselves when paging ends. The getters return the
 * fields unchanged and give null when a field is absent.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import java.io.Serializable;
import java.util.List;

public class StreetMeta implements Serializable {
    public List<OrderProductMeta> products;
    public AppCounts counts;
    public String next;
    public List<HeadLine> headlineBuilded;
    public List<ClipMeta> columns;

    public List<OrderProductMeta> getProducts() {
        return products;
    }

    public AppCounts getCounts() {
        return counts;
    }

    public String getNext() {
        return next;
    }

    public List<HeadLine> getHeadlineBuilded() {
        return headlineBuilded;
    }

    public List<ClipMeta> getColumns() {
        return columns;
    }

}
