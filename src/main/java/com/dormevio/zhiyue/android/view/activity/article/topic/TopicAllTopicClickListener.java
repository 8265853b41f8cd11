/*
 * Handles a tap on the all-topics entry by opening the topic ranking screen for the controller's
 * clip, replacing the sticky PublishEvent with one that carries that clip id, and then recording
 * two tracking logs through the controller.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.event.PublishEvent;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

@NBSInstrumented
class TopicAllTopicClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;

    TopicAllTopicClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        TopicRankingActivity.start(controller.getActivity(), controller.clipId);
        // Clearing any earlier sticky PublishEvent before posting leaves only the new one for
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(PublishEvent.class);
        EventBus.getDefault().postSticky(new PublishEvent(2, 4, -1, controller.clipId, ""));
        controller.logTopicClick(controller.clipId, ActionTracker.ParamValues.NEW_MORE, ActionTracker.ClickValues.NEW_MORE);
        controller.logAllTopicClick("alltopic", "1");
        NBSActionInstrumentation.onClickEventExit();
    }
}
