/*
 * Click handler that finishes the activity's host when the bound view is tapped.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final WelvivoHotJobActivity activity;

    CloseClickListener(WelvivoHotJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the finish call so the monitoring agent records the
        // whole click as one event.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        activity.getActivity().finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
