/*
 * Translates an integer order status code into the OrderStatus enum through one shared, stateless
 * instance. Codes 1 to 6 and 8 each map to a named status.
 */
package order.status;

import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

public final class OrderStatusMapper {

    public static final OrderStatusMapper INSTANCE = new OrderStatusMapper();

    public final OrderStatus toOrderStatus(int status) {
        switch (status) {
            case 1:
                return OrderStatus.ORDER_STATUS_WAIT_PAY;
            case 2:
                return OrderStatus.ORDER_STATUS_PAID;
            case 3:
                return OrderStatus.ORDER_STATUS_WAIT_REFUND;
            case 4:
                return OrderStatus.ORDER_STATUS_REFUNDED;
            case 5:
                return OrderStatus.ORDER_STATUS_ON_REFUND;
            case 6:
                return OrderStatus.ORDER_STATUS_REFUSE_REFUND;
            case 8:
                return OrderStatus.ORDER_STATUS_PART_REFUND;
            // Every code without a case lands here, including 7, 0 and negative values.
            default:
                return OrderStatus.ORDER_STATUS_UNKNOWN;
        }
    }
}
