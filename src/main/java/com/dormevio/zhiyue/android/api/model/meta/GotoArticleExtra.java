package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class GotoArticleExtra implements Serializable {
    public String showNext;
    public String hasMore;

    public void setShowNext(String showNext) {
        this.showNext = showNext;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }

}
