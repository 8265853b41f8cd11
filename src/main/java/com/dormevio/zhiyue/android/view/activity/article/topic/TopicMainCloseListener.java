/*
 * Closes the topic main activity when tapped, with finish wrapped in instrumentation enter and
 * exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicMainCloseListener implements View.OnClickListener {
    final TopicMainActivity activity;

    TopicMainCloseListener(TopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // finish only asks the framework to close the activity, so the exit call after it still
        // runs.
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
