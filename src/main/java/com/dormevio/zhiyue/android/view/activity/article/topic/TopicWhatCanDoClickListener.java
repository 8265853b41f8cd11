/*
 * Sends an anonymous user to login for a result; any other user, including when there is no user,
 * goes to the what-I-can-do screen.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicWhatCanDoClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;

    TopicWhatCanDoClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A null user fails this test and falls through to open the screen directly.
        if (controller.zhiyueModel.getUser() != null && controller.zhiyueModel.getUser().isAnonymous()) {
            VipLoginActivity.startForResult(controller.getActivity(), 18111);
            // The early return needs its own exit call so every path through onClick calls
            // onClickEventExit.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        WhatICanDoActivity.start(controller.getActivity(), 18112, "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
