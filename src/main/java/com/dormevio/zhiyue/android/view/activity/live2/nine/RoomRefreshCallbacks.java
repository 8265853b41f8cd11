/*
 * When the owner confirms closing in the exit dialog, asks the live session to close the current
 * room by its id.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.ExitConfirmDialog;

class RoomRefreshCallbacks implements ExitConfirmDialog.OwnerMenuListener {

    RoomRefreshCallbacks(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onConfirmClose() {

        activity.liveSession.closeRoom(activity.roomPresenter.roomId);
    }
}
