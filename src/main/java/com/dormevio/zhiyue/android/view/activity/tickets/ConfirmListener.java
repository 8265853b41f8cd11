/*
 * Confirm button of the delete dialog, which reaches the activity through the adapter's owner and
 * asks it to remove the clerk whose user id is on the bean.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.ui.widget.DialogHelper;

@NBSInstrumented
public class ConfirmListener implements DialogHelper.ClickListener {
    public final DeleteClickListener deleteListener;

    public ConfirmListener(DeleteClickListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // removeClerk sends the request and reloads the list on success.
        deleteListener.adapter.getOwner().removeClerk(deleteListener.bean.getClerkUserid());
        NBSActionInstrumentation.onClickEventExit();
    }
}
