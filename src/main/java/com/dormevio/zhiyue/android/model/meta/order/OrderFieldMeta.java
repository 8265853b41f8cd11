/*
 * Serializable holder of a single name string, read through getName.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderFieldMeta implements Serializable {
    public String name;

    public String getName() {
        return name;
    }

}
