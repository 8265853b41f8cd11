package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The results of WeChat payments, per order, from the payment screen's answer until the order
 * screen reads them.
 */
public class OrderWxPayResultManager {

    private final Map<String, ActionMessage> results = new HashMap<>();

    public synchronized void setItem(String orderId, ActionMessage result) {
        results.put(orderId, result);
    }

    public synchronized ActionMessage getItem(String orderId) {
        return results.get(orderId);
    }

    public synchronized void clear(String orderId) {
        results.remove(orderId);
    }
}
