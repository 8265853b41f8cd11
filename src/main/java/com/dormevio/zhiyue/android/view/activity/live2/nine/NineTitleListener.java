/*
 * Handles title bar clicks in the audio live activity. A click on the host's info reloads that
 * user's profile. The audience list opens an invite dialog whose actions go to the activity's
 * load-more listener. The exit path depends on the session role.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.ExitConfirmDialog;
import com.dormevio.zhiyue.android.view.activity.live2.dialog.InviteDialog;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomTitleView;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;

class NineTitleListener implements LiveRoomTitleView.OnLiveRoomTitleViewListener {

    final NineAudioLiveActivity activity;

    NineTitleListener(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMasterInfoClick(String updateUserId) {
        activity.loadLiveUserInfo(updateUserId);
    }

    @Override
    public void onAudienceListClick() {
        InviteDialog inviteDialog = new InviteDialog(activity, activity.roomPresenter.roomId, activity.liveSession.getRole(), 2);
        inviteDialog.setOnActionListener(activity.loadMoreListener);
        inviteDialog.show();
    }

    @Override
    public void onExitClick() {
        // A MASTER only gets a confirm dialog, whose confirm is handled by the activity's mic list
        // listener. Every other role leaves the room at once and finishes the activity.
        if (activity.liveSession.getRole() == LiveRoomOperator.UserRole.MASTER) {
            ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(activity);
            exitConfirmDialog.setOnConfirmListener(activity.micListListener);
            exitConfirmDialog.show();
        } else {
            activity.liveSession.leaveRoom(activity.roomPresenter.roomId);
            activity.finish();
        }
    }
}
