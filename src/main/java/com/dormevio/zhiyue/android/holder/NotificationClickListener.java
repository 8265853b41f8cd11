/*
 * Confirm action of the notification popup offered after a follow. It reports that the user chose
 * to open settings, then opens the system notification settings using the holder's context,
 * reached through the follow callback.
 */
package com.dormevio.zhiyue.android.holder;

import android.view.View;

import app.util.PermissionUtils2;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NotificationClickListener implements ConfirmPopup.ConfirmDialogListener {
    private final FollowCallback owner;

    NotificationClickListener(FollowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ModelHolder.zhiyueModel.onNotifyCommit("notificationPopupOpen", "3", "1");
        PermissionUtils2.openNotificationSettings(this.owner.owner.context);
    }
}
