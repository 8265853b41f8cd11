/*
 * Shows the load-success banner, then schedules TopicSuccessHideTask on the controller's handler
 * to hide it again 3000 ms later.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

class TopicSuccessShowTask implements Runnable {
    final TopicListLoadCallback owner;

    TopicSuccessShowTask(TopicListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controller.successResultLayout.setVisibility(View.VISIBLE);
        // The hide task keeps a reference to this task so it can reach the same controller through
        // owner.owner.
        owner.controller.handler.postDelayed(new TopicSuccessHideTask(this), 3000);
    }
}
