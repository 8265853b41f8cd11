/*
 * Once audio permission is granted, sends a request to join the mic in the current room.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.LivePermissionDialog;

class MicApplyPermissionCallback implements LivePermissionDialog.PermissionCallback {

    MicApplyPermissionCallback(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onAllGranted(String[] perms, Object data) {
        // The dialog's data is cast to int and raised by one before sending, so 2 becomes seat 3.
        activity.liveSession.applyJoinMic2(activity.roomPresenter.roomId, (int) data + 1);
    }
}
