/*
 * Closes EditJobDescribeActivity when the attached view is clicked. The finish call sits between
 * the NBS instrumentation enter and exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FinishClickListener implements View.OnClickListener {

    final EditJobDescribeActivity activity;

    FinishClickListener(EditJobDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // The exit hook must follow finish() so the recorded click covers it.
        activity.finish();
NBSActionInstrumentation.onClickEventExit();
    }
}
