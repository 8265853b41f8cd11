/*
 * Runnable that tells the application the main page has resumed, but only if the controller's
 * resumed flag is still set when it runs.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.ZhiyueApplication;

class TopicMainResumeTask implements Runnable {
    final TopicMainActivityController controller;

    TopicMainResumeTask( TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The flag is checked at run time, so a task posted before a pause does nothing once
        // resumed has been cleared.
        if (controller.resumed) {
            ZhiyueApplication.getInstance().onMainPageResumed();
        }
    }
}
