package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;

/**
 * Removes one item from an order through the owner's model.
 */
class RemoveOrderItemTask extends AsyncQuery<OrderRemoveMeta> {
    final String itemId;
    final String orderId;
    final CommentAgreeTask owner;

    RemoveOrderItemTask(CommentAgreeTask owner, String orderId, String itemId) {
        this.owner = owner;
        this.orderId = orderId;
        this.itemId = itemId;
    }

    @Override
    protected void query(AsyncQuery<OrderRemoveMeta>.Result result) {
        // Failures are caught here and stored in result.e rather than thrown from query. When that
        // happens, result.result stays unset.
        try {
            result.result = owner.zhiyueModel.getOrderManagers().getOrderDefinedListManager().removeItem(orderId, itemId);
        } catch (Exception e) {
            result.e = e;
        }
    }
}
