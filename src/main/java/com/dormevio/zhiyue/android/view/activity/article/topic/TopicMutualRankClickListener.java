/*
 * Opens the mutual ranking screen for the topic's clip topic id when tapped.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualRankingActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicMutualRankClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;

    TopicMutualRankClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The id becomes a string by concatenation with ""; topBean must be non-null here or the
        // click throws NullPointerException.
        MutualRankingActivity.start(controller.activity, controller.topBean.getClipTopicId() + "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
