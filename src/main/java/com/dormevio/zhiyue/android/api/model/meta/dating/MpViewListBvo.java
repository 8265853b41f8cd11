/*
 * Holds one page as a raw, untyped List of items and an int next cursor, so callers must cast each
 * element.
 */
package com.dormevio.zhiyue.android.api.model.meta.dating;

import java.io.Serializable;
import java.util.List;

public class MpViewListBvo implements Serializable {
    public List items;
    public int next;

    public List getItems() {
        return items;
    }

    public int getNext() {
        return next;
    }

}
