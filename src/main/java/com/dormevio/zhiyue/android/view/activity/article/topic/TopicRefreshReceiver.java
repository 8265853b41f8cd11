/*
 * Broadcast receiver that, whatever intent arrives, only logs an all-topic event through the
 * controller and starts no list load itself.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TopicRefreshReceiver extends BroadcastReceiver {
    final TopicMainActivityController controller;

    TopicRefreshReceiver(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.logAllTopicEvent();
    }
}
