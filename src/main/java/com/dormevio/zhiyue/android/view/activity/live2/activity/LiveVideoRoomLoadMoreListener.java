/*
 * Forwards taps from the mic user list. An avatar tap fetches that user's info. A seat invite asks
 * the session to join the given user to the given mic slot in the current room.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;

class LiveVideoRoomLoadMoreListener implements LoadMoreListLayout.LoadMoreCallback {
    final LiveVideoRoomActivity roomActivity;

    LiveVideoRoomLoadMoreListener(LiveVideoRoomActivity activity) {
        this.roomActivity = activity;
    }

    @Override
    public void onMicUserAvatarClick(String userId) {
        roomActivity.fetchUserInfo(userId);
    }

    @Override
    public void onInviteSeat(String userId, int micId, int userMicId) {
        roomActivity.roomSession.joinMic2(userId, micId, roomActivity.liveRoom.roomId);
    }
}
