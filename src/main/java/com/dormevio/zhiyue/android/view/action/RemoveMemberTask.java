/*
 * Calls orderRemoveMember with the stored order id through the owner's member card manager. The
 * model is read only when callApi runs, and its ActionMessage is returned.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class RemoveMemberTask extends ActionMessageTask {
    final String orderId;
    final CommentAgreeTask owner;

    RemoveMemberTask(CommentAgreeTask owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    protected ActionMessage callApi() throws Exception {
        return owner.zhiyueModel.getMyExtensionDataManager().getMyMemberCardManager().orderRemoveMember(orderId);
    }
}
