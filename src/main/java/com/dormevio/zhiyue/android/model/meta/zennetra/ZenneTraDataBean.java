/*
 * One page of ZennetraItemsBean cards with a string next, unlike ZenneTraLikeListDataBean, whose
 * next is an int.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.List;

public class ZenneTraDataBean implements Serializable {
    public String next;
    public List<ZennetraItemsBean> items;

    public String getNext() {
        return next;
    }

    public List<ZennetraItemsBean> getItems() {
        return items;
    }

}
