/*
 * Opens the help wait-me-reply screen for the controller's clip when tapped, with the launch
 * wrapped in instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicHelpWaitClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;

    TopicHelpWaitClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The clip id comes from the controller when the tap happens, not when the listener is
        // built.
        HelpWaitMeReplyActivity.start(controller.getActivity(), controller.clipId);
        NBSActionInstrumentation.onClickEventExit();
    }
}
