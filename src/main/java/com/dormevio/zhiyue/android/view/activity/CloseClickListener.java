/*
 * Close button handler for SquareSearchResultActivity. Unlike BackClickListener, it ignores web
 * view history and finishes the activity directly, between the instrumentation enter and exit
 * calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final SquareSearchResultActivity activity;

    CloseClickListener(SquareSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
