package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import app.task.QueryTask;

/**
 * Removes one item from an order through the owner's model.
 */
class RemoveOrderItemTask extends QueryTask<OrderRemoveMeta> {
    final String itemId;
    final String orderId;
    final CommentAgreeTask owner;

    RemoveOrderItemTask(CommentAgreeTask owner, String orderId, String itemId) {
        this.owner = owner;
        this.orderId = orderId;
        this.itemId = itemId;
    }

    @Override
    public void query(QueryTask<OrderRemoveMeta>.Result result) {
        // Failures are caught here and stored in result.error rather than thrown from query. When that
        // happens, result.result stays unset.
        try {
            result.result = owner.zhiyueModel.getOrderManagers().getOrderDefinedListManager().removeItem(orderId, itemId);
        } catch (Exception e) {
            result.error = e;
        }
    }
}
