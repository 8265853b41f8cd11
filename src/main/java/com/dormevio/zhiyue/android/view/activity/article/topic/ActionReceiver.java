/*
 * Broadcast receiver that, on every broadcast it gets, asks the controller to log a topic exposure
 * using the type, key and JSON string fixed when it was built.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
    final TopicMainActivityController controller;
    final String jsonStr;
    final String key;
    final String type;

    ActionReceiver(TopicMainActivityController controller, String type, String key, String jsonStr) {
        this.controller = controller;
        this.type = type;
        this.key = key;
        this.jsonStr = jsonStr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.controller.logTopicExposure(this.type, this.key, this.jsonStr);
    }
}
