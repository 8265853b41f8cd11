/*
 * Hides the controller's success banner; TopicSuccessShowTask posts this three seconds after it
 * shows the banner.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

class TopicSuccessHideTask implements Runnable {
    final TopicSuccessShowTask owner;

    TopicSuccessHideTask(TopicSuccessShowTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.controller.successResultLayout.setVisibility(View.GONE);
    }
}
