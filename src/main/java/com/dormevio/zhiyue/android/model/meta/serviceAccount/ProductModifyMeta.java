package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import java.io.Serializable;

/**
 * The changes to a service product, as the modify request sends them.
 */
public class ProductModifyMeta implements Serializable {
    public String suspended;
    public ProductMeta product;

    public void setSuspended(String suspended) {
        this.suspended = suspended;
    }

    public ProductModifyMeta() {
    }

    /** The product as it is to become. */
    public ProductModifyMeta(ProductMeta product) {
        this.product = product;
    }

    public ProductMeta getProduct() {
        return product;
    }

}
