/*
 * Handles the answer to a mic invitation. Refusing notifies the session about the current user.
 * Agreeing joins the given seat at once if RECORD_AUDIO is already held; otherwise it opens a
 * permission dialog that carries the seat position to the activity's micRequestListener.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.Manifest;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.LivePermissionDialog;
import com.dormevio.zhiyue.android.view.activity.live2.dialog.UserActionDialog;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator.RoomType;
import com.hjq.permissions.XXPermissions;

class MicControlCallbacks implements UserActionDialog.MicListener {

    MicControlCallbacks(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onRefuse(int position) {
        // The position is not used on refusal; only the current user and room are sent.
        activity.liveSession.notifyUserEvent(activity.liveSession.getCurUserId(), activity.roomPresenter.roomId);
    }

    @Override
    public void onAgree(int position) {
        boolean micGranted = XXPermissions.isHasPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (micGranted) {
            // Here the position goes to joinMic2 unchanged, with no +1 shift.
            activity.liveSession.joinMic2(activity.liveSession.getCurUserId(), position, activity.roomPresenter.roomId);
        } else {
            // show request dialog
            LivePermissionDialog permDialog = new LivePermissionDialog(activity, RoomType.AUDIO,
                    activity.micRequestListener, position);
            permDialog.show();
        }
    }
}
