/*
 * Fetches one order by id straight from the model and hands it, or the error, to the OrderCallback
 * through AbstractOrderTask.
 */
package app.task;

import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;

public class GetOrderOrderTask
		extends OrderTasks.AbstractOrderTask {

	public final OrderTasks orderTasks;
	public final String orderId;

	public GetOrderOrderTask(OrderTasks orderTasks, String orderId) {
		orderTasks.super();
		this.orderTasks = orderTasks;

		this.orderId = orderId;
	}

	@Override
	public OrderOrderMeta query() throws Exception {
		return orderTasks.model.getOrderOrder(orderId);
	}
}
