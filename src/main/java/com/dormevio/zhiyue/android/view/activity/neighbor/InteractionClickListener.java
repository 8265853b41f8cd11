/*
 * Handles a click on a call-me entry. It opens the linked article through the owning fragment's
 * articleJumper when the entry has one, then records a click event that carries the entry's dsExt
 * when present.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InteractionClickListener implements View.OnClickListener {
    final CallMeRecordFragment.CallMeViewHolder holder;
    final WhoCallMeMeta.WhoCallMeItemMeta item;

    InteractionClickListener(CallMeRecordFragment.CallMeViewHolder holder, WhoCallMeMeta.WhoCallMeItemMeta item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Entries without an item open nothing, but their click is still reported below.
        if (this.item.getItem() != null) {
            this.holder.owner.articleJumper.gotoArticleItem(this.item.getItem().getId(), false, 1);
        }

        // When dsExt is missing, reportPageClick is used instead; it sends the same page and label
        // without a data extension.
        if (item != null && item.getDsExt() != null) {
            EventReporter.clickEvent("interactionmessage", "interactionmessageclick", item.getDsExt());
        } else {
            EventReporter.reportPageClick("interactionmessage", "interactionmessageclick");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
