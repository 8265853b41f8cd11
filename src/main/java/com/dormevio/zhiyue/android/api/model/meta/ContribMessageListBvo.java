/*
 * Serializable page of ContribMessageBvo items with a next string for paging; both getters return
 * the stored fields.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ContribMessageListBvo implements Serializable {
    public List<ContribMessageBvo> items;
    public String next;

    public List<ContribMessageBvo> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

}
