/*
 * Retry handler for the list error footer: a tap puts the controller's feed adapter back into its
 * refreshing state.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicErrorRetryListener implements View.OnClickListener {
    final TopicListLoadCallback owner;

    TopicErrorRetryListener(TopicListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The adapter is reached through the load callback that attached this listener, so the
        // retry acts on the feed whose load failed.
        owner.controller.feedAdapter.setRefreshing();
        NBSActionInstrumentation.onClickEventExit();
    }
}
