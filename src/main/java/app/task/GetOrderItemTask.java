/*
 * Loads one order item by id. The legacy flag chooses the source: true reads it from the model
 * directly, false reads it through the order item manager. The result or error goes to the
 * ItemCallback.
 */
package app.task;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

public class GetOrderItemTask extends OrderTasks.AbstractItemTask {

	public final OrderTasks orderTasks;
	public final boolean legacy;
	public final String itemId;

	public GetOrderItemTask(OrderTasks orderTasks, boolean legacy, String itemId) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.legacy = legacy;
		this.itemId = itemId;
	}

	@Override
	public OrderItemMeta query() throws Exception {
		if (legacy) {
			return orderTasks.model.getOrderItem(itemId);
		} else {
			return orderTasks.model
					.getOrderManagers()

					.getOrderItemManager().getOrderItem(itemId);
		}
	}
}
