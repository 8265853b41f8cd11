package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ClipItemPage implements Serializable {
    public List<VoArticleDetail> articles;
    public String next;

    public List<VoArticleDetail> getArticles() {
        return articles;
    }

    public String getNext() {
        return next;
    }

    /**
     * How a clip's items are laid out, which decides the request for them.
     */
    public static enum ClipType {
        NORMAL, GRID, SPTOPIC, CORPORATE;
    }
}
