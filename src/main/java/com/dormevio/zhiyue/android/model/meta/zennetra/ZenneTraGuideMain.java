/*
 * Wraps a list of ZennetraItemsBean cards in data; nothing here sets the list, so it is null until
 * assigned.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.List;

public class ZenneTraGuideMain implements Serializable {
    public List<ZennetraItemsBean> data;

    public List<ZennetraItemsBean> getData() {
        return data;
    }

}
