/*
 * Pairs a category name with a long categoryId, both returned unchanged by their getters.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

public class CategorieBvo implements Serializable {
    public String name;
    public long categoryId;

    public String getName() {
        return name;
    }

    public long getCategoryId() {
        return categoryId;
    }

}
