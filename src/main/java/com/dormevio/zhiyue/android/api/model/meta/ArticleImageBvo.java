package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * What every article answer has: its id and how often it was read.
 */
public class ArticleImageBvo implements Serializable {
    public String id;
    public int read;

    public String getId() {
        return id;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

}
