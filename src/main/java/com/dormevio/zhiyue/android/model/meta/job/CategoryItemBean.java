/*
 * Forms a category tree: each item has an id, a name and a type, and its children list holds items
 * of this same class, so nesting can go to any depth. children has no setter and stays null until
 * the public field is assigned.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.List;

public class CategoryItemBean implements Serializable {
    public String categoryId;
    public String name;
    public int type;
    public List<CategoryItemBean> children;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CategoryItemBean> getChildren() {
        return children;
    }

}
