/*
 * Receives new-message types and, while the activity is still alive, forwards each to the UI
 * thread where NewMsgTextUpdater shows the matching notice.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.model.manager.AppCountsManager;

class NewMsgListener implements AppCountsManager.NewMsgCallback {
    final TopicMainActivityController controller;

    NewMsgListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void msgType(String type) {
        if (this.controller.activity != null && !this.controller.activity.isFinishing()) {
            this.controller.activity.runOnUiThread(new NewMsgTextUpdater(this, type));
        }
    }
}
