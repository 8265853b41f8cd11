/*
 * Runnable that calls the controller's loadTopicList with the refresh flag fixed at construction,
 * so a list load can be posted to run later.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

class TopicLoadRunnable implements Runnable {

    final TopicMainActivityController controller;
    final  boolean refresh;

    TopicLoadRunnable(TopicMainActivityController controller, boolean refresh) {
        this.controller = controller;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        controller.loadTopicList(refresh);
    }
}
