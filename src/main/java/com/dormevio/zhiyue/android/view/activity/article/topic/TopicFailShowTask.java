/*
 * Shows the load-failure banner, then schedules TopicFailHideTask on the controller's handler to
 * hide it again 3000 ms later.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

class TopicFailShowTask implements Runnable {
    final TopicListLoadCallback owner;

    TopicFailShowTask(TopicListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controller.failResultLayout.setVisibility(View.VISIBLE);
        // Each show posts its own hide, so a second failure inside the three seconds queues a
        // second hide as well.
        owner.controller.handler.postDelayed(new TopicFailHideTask(this), 3000);
    }
}
