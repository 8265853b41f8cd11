/*
 * Click handler for a reply row's picture container when the first video has no mp4 address.
 * Setting it replaces any listener a recycled row held, so the tap only records instrumentation
 * and does nothing else.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmptyVideoClickListener implements View.OnClickListener {

    final ReplyItemBinder replyItemBinder;

    EmptyVideoClickListener(ReplyItemBinder replyItemBinder) {
        this.replyItemBinder = replyItemBinder;
    }

    @Override
    public void onClick(View switchToArticle) {
        NBSActionInstrumentation.onClickEventEnter(switchToArticle, this);
        // do nothing
        NBSActionInstrumentation.onClickEventExit();
    }

}
