/*
 * Fetches an order status by id from the owner's order status manager. owner.super() supplies the
 * CommentAgreeTask instance that the inner OrderStatusQuery superclass needs.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.model.manager.OrderStatusManager;

class OrderStatusTask extends CommentAgreeTask.OrderStatusQuery {
    final String id;
    final CommentAgreeTask owner;

    OrderStatusTask(CommentAgreeTask owner, String id) {
        owner.super();
        this.owner = owner;
        this.id = id;
    }

    @Override
    protected OrderStatusManager.Status loadStatus() throws Exception {
        return owner.zhiyueModel.getOrderManagers().getOrderStatusManager().get(id);
    }
}
