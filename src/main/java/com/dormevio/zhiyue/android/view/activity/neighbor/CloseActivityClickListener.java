/*
 * Click handler that finishes the owning MyContentsActivity, with instrumentation enter and exit
 * calls around that step.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseActivityClickListener implements View.OnClickListener {
    final MyContentsActivity activity;

    CloseActivityClickListener(MyContentsActivity myContentsActivity){
        this.activity = myContentsActivity;
    }
    @Override
    public void onClick(View view) {
        // The enter call comes before finish and the exit call after it, so the whole click is
        // bracketed.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
