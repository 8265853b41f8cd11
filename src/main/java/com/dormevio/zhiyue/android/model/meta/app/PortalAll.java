/*
 * Holds the portal page's items as a list of PortalAllItem.
 */
package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.List;

/**
 * All items of the portal page.
 */
public class PortalAll implements Serializable {
    public List<PortalAllItem> items;

    /**
     * Leaves items null.
     */
    public PortalAll() {
    }

    public PortalAll(List<PortalAllItem> items) {
        // The given list itself is kept, not a copy.
        this.items = items;
    }

    public List<PortalAllItem> getItems() {
        return items;
    }

}
