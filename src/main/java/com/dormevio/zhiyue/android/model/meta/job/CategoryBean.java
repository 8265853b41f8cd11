/*
 * Pairs a numeric response code with the list of top-level category items, each of which can hold
 * its own children.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    public int code;
    public List<CategoryItemBean> data;

    public int getCode() {
        return code;
    }

    public List<CategoryItemBean> getData() {
        return data;
    }

}
