/*
 * A category node whose categories list holds more nodes of the same type, forming a tree of any
 * depth. A leaf has a null or empty list.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ServiceCategoryMeta implements Serializable {
    public String name;
    public String image;
    public List<ServiceCategoryMeta> categories;
    /**
     * A plain int that is 0 when unset.
     */
    public int font_color;
    public String category_id;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<ServiceCategoryMeta> getCategories() {
        return categories;
    }

    public int getFont_color() {
        return font_color;
    }

    public String getCategory_id() {
        return category_id;
    }

}
