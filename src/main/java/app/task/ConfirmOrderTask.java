/*
 * Confirms an order: query asks the placed-order manager to confirm the stored order id, and the
 * inherited order-task flow passes the returned order or the error to the callback.
 */
package app.task;

import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;

public class ConfirmOrderTask extends OrderTasks.AbstractOrderTask {

	public final OrderTasks orderTasks;
	public final String orderId;

	public ConfirmOrderTask(OrderTasks orderTasks, String orderId) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.orderId = orderId;
	}

	@Override
	public OrderOrderMeta query() throws Exception {
		return orderTasks.model
				.getOrderManagers()

				.getOrderPlacedListManager()
				.confirmOrder(orderId);
	}
}
