package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a clip's products, with the headlines built for it.
 */
public class ProductClipMetas implements Serializable {
    public List<HeadLine> headlineBuilded;
    public String nextStatus;
    public List<OrderProductMeta> items = new ArrayList<>();

    public List<HeadLine> getHeadlineBuilded() {
        return headlineBuilded;
    }

    public String getNextStatus() {
        return nextStatus;
    }

    public ProductClipMetas() {
    }

    public ProductClipMetas(List<OrderProductMeta> items) {
        if (items != null) {
            this.items = items;
        }
    }

    public List<OrderProductMeta> getItems() {
        return items;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    /** More products follow: the next status is not the last ("-1"). */
    public boolean hasMore() {
        return nextStatus != null && nextStatus.length() > 0 && !"-1".equals(nextStatus);
    }

}
