/*
 * After audio permission is granted, joins the current user to the mic seat passed through the
 * dialog's data.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.LivePermissionDialog;

class MicOpenPermissionCallback implements LivePermissionDialog.PermissionCallback {

    MicOpenPermissionCallback(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onAllGranted(String[] perms, Object data) {
        // data must be an Integer; a null or any other type fails at the cast or at unboxing.
        activity.liveSession.joinMic2(activity.liveSession.getCurUserId(),
                (Integer) data, activity.roomPresenter.roomId);
    }
}
