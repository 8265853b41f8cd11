/*
 * Wraps a list of category nodes; getData returns that list itself, possibly null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ServiceCategoryMetas implements Serializable {
    public List<ServiceCategoryMeta> data;

    public List<ServiceCategoryMeta> getData() {
        return data;
    }

}
