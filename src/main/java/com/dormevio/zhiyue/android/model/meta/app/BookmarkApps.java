/*
 * Serializable list of AppInfo items; items has no initializer, so it is null until set.
 */
package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.List;

public class BookmarkApps implements Serializable {
    public List<AppInfo> items;

    public List<AppInfo> getItems() {
        return items;
    }

}
