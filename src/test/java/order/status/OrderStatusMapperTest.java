/*
 * Checks that OrderStatusMapper.INSTANCE maps code 1 to ORDER_STATUS_WAIT_PAY, code 8 to
 * ORDER_STATUS_PART_REFUND and code 7 to ORDER_STATUS_UNKNOWN.
 */
package order.status;

import static org.junit.Assert.assertEquals;

import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

import org.junit.Test;

public class OrderStatusMapperTest {

    @Test
    public void codesMapToStatusesAndSevenIsUnknown() {
        assertEquals(OrderStatus.ORDER_STATUS_WAIT_PAY, OrderStatusMapper.INSTANCE.toOrderStatus(1));
        assertEquals(OrderStatus.ORDER_STATUS_PART_REFUND, OrderStatusMapper.INSTANCE.toOrderStatus(8));
        assertEquals(OrderStatus.ORDER_STATUS_UNKNOWN, OrderStatusMapper.INSTANCE.toOrderStatus(7));
    }
}
