package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;

/**
 * A clip's loaded state: its meta and the cursor of its next page.
 */
public class Clip implements Serializable {
    public String next;
    public String meta;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getMeta() {
        return meta;
    }

}
