/*
 * Runs orderOpenMember on the defined-list manager with the group and member ids. The returned
 * item, or any error, goes to the ItemCallback.
 */
package app.task;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

public class OpenMemberTask extends OrderTasks.AbstractItemTask {

	public final OrderTasks orderTasks;
	public final String groupId;
	public final String memberId;

	public OpenMemberTask(OrderTasks orderTasks, String groupId, String memberId) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.groupId = groupId;
		this.memberId = memberId;
	}

	@Override
	public OrderItemMeta query() throws Exception {
		return orderTasks.model
				.getOrderManagers()

				.getOrderDefinedListManager()
				.orderOpenMember(groupId, memberId);
	}
}
