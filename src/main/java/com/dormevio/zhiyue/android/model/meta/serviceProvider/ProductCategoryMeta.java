/*
 * Serializable product category: name, parent name and category id strings. Only category_id has a
 * setter, so it is the one field callers may change after the category is created.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ProductCategoryMeta implements Serializable {
    public String name;
    public String parent_name;
    public String category_id;

    public String getName() {
        return name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

}
