/*
 * Routes load-more list actions to the activity. Picking a seat invites that user to that mic seat
 * in the current room, and asking for a profile loads the user's info.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;

class AudienceListCallbacks implements LoadMoreListLayout.LoadMoreCallback {

    AudienceListCallbacks(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onSeatSelected(String userId, int seat, int position) {
        // The list position is not sent; only the seat number is.
        activity.liveSession.inviteJoinMic2(userId, seat, activity.roomPresenter.roomId);
    }

    @Override
    public void showUserProfile(String userId) {
        activity.loadLiveUserInfo(userId);
    }
}
