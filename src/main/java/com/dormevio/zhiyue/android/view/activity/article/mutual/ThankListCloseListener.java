/*
 * Closes the thanks list screen on click: onClick finishes the MutualThankListActivity it was
 * built with, between the NBS click enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ThankListCloseListener implements View.OnClickListener {
    final MutualThankListActivity activity;

    ThankListCloseListener(MutualThankListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
