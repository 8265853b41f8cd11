/*
 * Loads an OrderItemMeta by calling orderOpenMember with the order and member ids through the
 * owner's order managers. owner.super() is needed because OrderItemQuery is an inner class of
 * CommentAgreeTask and needs an enclosing instance.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

class OpenOrderMemberTask extends CommentAgreeTask.OrderItemQuery {
    final String memberId;
    final String orderId;
    final CommentAgreeTask owner;

    OpenOrderMemberTask(CommentAgreeTask owner, String orderId, String memberId) {
        owner.super();
        this.owner = owner;
        this.orderId = orderId;
        this.memberId = memberId;
    }

    @Override
    protected OrderItemMeta loadOrderItem() throws Exception {
        return owner.zhiyueModel.getOrderManagers().getOrderDefinedListManager().orderOpenMember(orderId, memberId);
    }
}
