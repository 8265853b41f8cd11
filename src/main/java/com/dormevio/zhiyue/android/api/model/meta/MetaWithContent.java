package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * A parsed answer together with the text it was parsed from, so the text can be stored.
 */
public class MetaWithContent<T> implements Serializable {
    public T meta;
    public String content;

    public MetaWithContent() {
    }

    public MetaWithContent(T meta, String content) {
        this.meta = meta;
        this.content = content;
    }

    public T getMeta() {
        return meta;
    }

    public String getContent() {
        return content;
    }

}
