/*
 * Sets the activity window back to full opacity (alpha 1.0f) through the post popup when that
 * popup is dismissed.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.widget.PopupWindow;

class TopicPopupDismissListener implements PopupWindow.OnDismissListener {
    final TopicMainActivityController controller;

    TopicPopupDismissListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        controller.postPopup.setWindowAlpha(controller.activity, 1.0f);
    }
}
