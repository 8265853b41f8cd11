/*
 * Serializable holder of two ReferMeta lists, owner and observer. The getters return the public
 * lists as stored, so either may be null.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.List;

public class ProductReferMeta implements Serializable {
    public List<ReferMeta> owner;
    public List<ReferMeta> observer;

    public List<ReferMeta> getOwner() {
        return owner;
    }

    public List<ReferMeta> getObserver() {
        return observer;
    }

}
