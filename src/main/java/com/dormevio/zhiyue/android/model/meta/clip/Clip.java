package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import java.io.Serializable;

/**
 * A clip's loaded state: its meta and the cursor of its next page.
 */
public class Clip implements Serializable {
    public String next;
    public ClipInfo meta;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public ClipInfo getMeta() {
        return meta;
    }

    public void setMeta(ClipInfo meta) {
        this.meta = meta;
    }

}
