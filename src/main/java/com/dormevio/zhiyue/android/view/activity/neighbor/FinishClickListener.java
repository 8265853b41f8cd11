/*
 * Click listener that closes the owning FilterConversationListActivity. The instrumentation enter
 * and exit calls bracket the finish call.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FinishClickListener implements View.OnClickListener {
    final FilterConversationListActivity activity;

    FinishClickListener(FilterConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This enter call must stay paired with the exit call after finish.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
