/*
 * Handler tied to the topic controller whose handleMessage takes no action for any message code,
 * so only runnables posted to it have an effect.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.os.Handler;
import android.os.Message;

class TopicMainHandler extends Handler {
    final TopicMainActivityController controller;

    /**
     * The implicit Handler() constructor binds to the current thread's Looper, so this must be
     * built on a thread that has one.
     */
    TopicMainHandler(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                break;
            default:
                break;
        }
    }
}
