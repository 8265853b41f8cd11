/*
 * Click handler for a recommended topic card: it opens the topic list, publishes a sticky click
 * event, and records the click for tracking and logging.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.event.TopicClickEvent;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

@NBSInstrumented
class TopicItemClickListener implements View.OnClickListener {
    final int position;
    final TopicListBean topic;
    final TopicCardAdapter adapter;

    TopicItemClickListener(TopicCardAdapter adapter, TopicListBean topicListBean, int position) {
        this.adapter = adapter;
        this.topic = topicListBean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The list opens with the "recommend" source and the card's zero-based position.
        TopicListActivity.startTopicList(this.adapter.context, this.topic.getSubjectId(), this.topic.getClipId(), "recommend", this.position);
        // Removing the old sticky event first leaves only this click for subscribers that register
        // later.
        EventBus.getDefault().removeStickyEvent(TopicClickEvent.class);
        EventBus.getDefault().postSticky(new TopicClickEvent(2, 1, this.position, this.topic.getClipId(), this.topic.getSubjectId()));
        // Tracking uses a one-based position while the log uses the zero-based one: the first card
        // is tracked as 1 and logged as "0".
        this.adapter.trackClick(this.topic.getClipId(), this.topic.getSubjectId(), this.position + 1, ActionTracker.ParamValues.HOT);
        this.adapter.logTopicClick("" + this.position, this.topic.getSubjectId(), this.topic.getTitle());
        NBSActionInstrumentation.onClickEventExit();
    }
}
