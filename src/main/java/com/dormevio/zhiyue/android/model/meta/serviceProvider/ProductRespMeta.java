/*
 * Pairs an int code with one ProductMeta; neither field is checked or defaulted here.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ProductRespMeta implements Serializable {
    public int code;
    public ProductMeta data;

    public int getCode() {
        return code;
    }

    public ProductMeta getData() {
        return data;
    }

}
