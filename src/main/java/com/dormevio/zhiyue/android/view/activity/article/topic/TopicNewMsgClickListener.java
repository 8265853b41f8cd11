/*
 * On a tap of the new-message entry, hides the reply text, opens the message center with the
 * message-center source, and clears the stored new-message flag for the current user and clip.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicNewMsgClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;

    TopicNewMsgClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The text is hidden before navigating, so it is already gone when the user returns.
        controller.replyText.setVisibility(View.GONE);
        VipMessageCenterActivity.open(controller.getActivity(), FixNavActivity.MSG_CENTER_SOURCE);
        // Clearing the flag keyed by user id and clip id keeps the indicator from being shown
        // again for this clip.
        controller.zhiyueModel.getAppCountsManager().clearNewMsgFlag(controller.zhiyueModel.getUserId(), controller.clipId);
        NBSActionInstrumentation.onClickEventExit();
    }
}
