/*
 * Calls orderJoinMember with the stored order id on the member card manager, reached through the
 * owning CommentAgreeTask's model. The ActionMessage it returns comes back from callApi.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class JoinMemberTask extends ActionMessageTask {
    final String orderId;
    final CommentAgreeTask owner;

    JoinMemberTask(CommentAgreeTask owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    protected ActionMessage callApi() throws Exception {
        return owner.zhiyueModel.getMyExtensionDataManager().getMyMemberCardManager().orderJoinMember(orderId);
    }
}
