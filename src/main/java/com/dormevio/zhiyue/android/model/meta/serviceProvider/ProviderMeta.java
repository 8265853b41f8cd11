/*
 * Describes a service provider: its identity and profile text, plus lists of detail records,
 * products and categories. Each getter returns the stored value itself, not a copy.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ProviderMeta implements Serializable {
    public String provider_id;
    /**
     * detail, products and categories may be null. Getters hand out the same list objects, so a
     * caller that changes one changes this provider too.
     */
    public List<ProviderDetailMeta> detail;
    public String description;
    public String avatar_image_url;
    public String app_customer_id;
    /**
     * A plain int that reads 0 when unset.
     */
    public int served_me;
    public String name;
    public String sex;
    public List<ProductMeta> products;
    public List<ServiceCategoryMeta> categories;

    public String getProvider_id() {
        return provider_id;
    }

    public List<ProviderDetailMeta> getDetail() {
        return detail;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar_image_url() {
        return avatar_image_url;
    }

    public String getApp_customer_id() {
        return app_customer_id;
    }

    public int getServed_me() {
        return served_me;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public List<ProductMeta> getProducts() {
        return products;
    }

    public List<ServiceCategoryMeta> getCategories() {
        return categories;
    }

}
