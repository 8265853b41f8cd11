package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.order.OrderDefaultsMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import java.io.Serializable;

public class OrderDefinedListManager implements Serializable {
    public OrderDefaultsMeta orderDefaults;
    public OrderItemMetas items;

    public OrderDefaultsMeta getOrderDefaults() {
        return orderDefaults;
    }

    public OrderItemMetas getItems() {
        return items;
    }

}
