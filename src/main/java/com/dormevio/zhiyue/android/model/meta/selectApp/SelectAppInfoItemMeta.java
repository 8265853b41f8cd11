package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;

/**
 * What the app list knows about the user's place: the app recommended there, shown above the
 * list.
 */
public class SelectAppInfoItemMeta implements Serializable {
    public SelectAppItemMeta recommendApp;

    public SelectAppItemMeta getRecommendApp() {
        return recommendApp;
    }
}
