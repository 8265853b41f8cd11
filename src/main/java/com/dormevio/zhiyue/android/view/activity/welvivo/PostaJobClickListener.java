/*
 * Click listener for PostaJobActivity whose onClick only pairs the NBS instrumentation enter and
 * exit calls, with nothing run between them, so a click changes no activity state.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PostaJobClickListener implements View.OnClickListener {

    final PostaJobActivity activity;

    PostaJobClickListener(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
NBSActionInstrumentation.onClickEventExit();
    }
}
