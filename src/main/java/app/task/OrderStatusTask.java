/*
 * Fetches one order's status from the order-status manager by order id and delivers it, or the
 * error, to the StatusCallback.
 */
package app.task;

import com.dormevio.zhiyue.android.model.manager.OrderStatusManager;

public class OrderStatusTask extends OrderTasks.AbstractStatusTask {

	public final OrderTasks orderTasks;
	public final String orderId;

	public OrderStatusTask(OrderTasks orderTasks, String orderId) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.orderId = orderId;
	}

	@Override
	public OrderStatusManager.Status query() throws Exception {
		return orderTasks.model
				.getOrderManagers()

				.getOrderStatusManager().get(orderId);
	}
}
