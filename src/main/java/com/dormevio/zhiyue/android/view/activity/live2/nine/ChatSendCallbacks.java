/*
 * Carries the user card dialog's actions into the live session for the current room. A positive
 * answer invites the user to mic seat 0, kick-out removes them from the room, and agree joins them
 * to the chosen seat.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.LiveUserInfoDialog;

class ChatSendCallbacks implements LiveUserInfoDialog.UserInfoListener {

    ChatSendCallbacks(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onPositive(String userId) {
        activity.liveSession.inviteJoinMic2(userId, 0, activity.roomPresenter.roomId);
    }
    
    @Override
    public void onKitout(String userId) {
        activity.liveSession.kickOutLiveRoom2(userId, activity.roomPresenter.roomId);
    }
    
    @Override
    public void onAgree(String userId, int seat) {
        activity.liveSession.joinMic2(userId, seat, activity.roomPresenter.roomId);
    }
}
