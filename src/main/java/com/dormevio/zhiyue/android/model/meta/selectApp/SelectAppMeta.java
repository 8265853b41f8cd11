/*
 * Serializable app-list page: a next cursor string, the SelectAppItemMeta items and an info block.
 * The info field and getInfo use SelectAppInfoItemMeta. The nested Info class has the same
 * recommendApp shape but is not the type of any field here.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.List;

public class SelectAppMeta implements Serializable {
    public String next;
    public List<SelectAppItemMeta> items;
    public SelectAppInfoItemMeta info;

    public String getNext() {
        return next;
    }

    public List<SelectAppItemMeta> getItems() {
        return items;
    }

    public SelectAppInfoItemMeta getInfo() {
        return info;
    }

    public static class Info implements Serializable {
        public SelectAppItemMeta recommendApp;

        public SelectAppItemMeta getRecommendApp() {
            return recommendApp;
        }

    }
}
