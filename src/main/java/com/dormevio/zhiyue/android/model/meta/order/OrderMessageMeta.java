package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderMessageMeta implements Serializable {
    /**
     * Whether the shop confirmed the order.
     */
    public static enum OrderStatus {
        un_confirm, confirmed;
    }
}
