/*
 * Hides the controller's failure banner; TopicFailShowTask posts this three seconds after it shows
 * the banner.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

class TopicFailHideTask implements Runnable {
    final TopicFailShowTask owner;

    TopicFailHideTask(TopicFailShowTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.controller.failResultLayout.setVisibility(View.GONE);
    }
}
