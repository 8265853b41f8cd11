/*
 * Order states from unknown through partial refund; each constant keeps only its display text,
 * which is exposed through the public label field.
 */
package com.wellatro.shenghuoquan.buserorder.manager;

public enum OrderStatus {
    ORDER_STATUS_UNKNOWN(-1, "未知"),
    ORDER_STATUS_WAIT_PAY(1, "未支付"),
    ORDER_STATUS_PAID(2, "已支付"),
    ORDER_STATUS_WAIT_REFUND(3, "待退款"),
    ORDER_STATUS_REFUNDED(4, "已退款"),
    ORDER_STATUS_ON_REFUND(5, "退款中"),
    ORDER_STATUS_REFUSE_REFUND(6, "已拒绝退款"),
    ORDER_STATUS_PART_REFUND(8, "部分退款");


    OrderStatus(int status, String label) {
        this.label = label;
    }

    public final String label;
}
