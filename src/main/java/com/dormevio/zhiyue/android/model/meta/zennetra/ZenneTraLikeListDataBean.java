/*
 * A page of ZennetraItemsBean cards with an int next; an unset next reads 0, and an unset items
 * list is null.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.List;

public class ZenneTraLikeListDataBean implements Serializable {
    public List<ZennetraItemsBean> items;
    public int next;

    public List<ZennetraItemsBean> getItems() {
        return items;
    }

    public int getNext() {
        return next;
    }

}
