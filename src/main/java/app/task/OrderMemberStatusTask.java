/*
 * Fetches the member status of one user id from the member-status manager and delivers it, or the
 * error, to the MemberStatusCallback.
 */
package app.task;

import com.dormevio.zhiyue.android.model.manager.OrderMemberStatusManager;

public class OrderMemberStatusTask extends OrderTasks.AbstractMemberStatusTask {

	public final OrderTasks orderTasks;
	public final String userId;

	public OrderMemberStatusTask(OrderTasks orderTasks, String userId) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.userId = userId;
	}

	@Override
	public OrderMemberStatusManager.Status query() throws Exception {
		return orderTasks.model
				.getOrderManagers()

				.getOrderMemberStatusManager().get(userId);
	}
}
