package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

/**
 * One placed order as the order lists show it: its id, what was ordered, the amount, its state
 * in words and when it was placed (ms).
 */
public class OrderOrderMeta implements Serializable {
    public String orderId;
    public String title;
    public String amount;
    public String statusText;
    public long createTime;

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatusText() {
        return statusText;
    }

    public long getCreateTime() {
        return createTime;
    }
}
