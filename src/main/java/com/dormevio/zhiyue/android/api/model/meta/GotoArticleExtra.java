/*
 * Serializable pair of boolean flags, showNext and hasMore, that can be set but have no getters
 * here.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class GotoArticleExtra implements Serializable {
    public boolean showNext;
    public boolean hasMore;

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
