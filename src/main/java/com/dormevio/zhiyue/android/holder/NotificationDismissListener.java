/*
 * Dismiss handler for the notification popup shown after a follow; it only reports the close,
 * using the same trailing codes as the open report.
 */
package com.dormevio.zhiyue.android.holder;

import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;

class NotificationDismissListener implements ConfirmPopup.DismissListener {
    private final FollowCallback owner;

    NotificationDismissListener(FollowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ModelHolder.zhiyueModel.onNotifyCommit("notificationPopupClose", "3", "1");
    }
}
