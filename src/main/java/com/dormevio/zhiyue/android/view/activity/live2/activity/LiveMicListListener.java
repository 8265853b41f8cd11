/*
 * Forwards mic list callbacks to the room activity. Selecting a mic user opens the action menu for
 * that user's room entry, ignoring position and index, and removing one fetches that user's info.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;

class LiveMicListListener implements LoadMoreListLayout.LoadMoreCallback {
    final LiveVideoRoomActivity activity;

    LiveMicListListener(LiveVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicUserSelected(String userId, int position, int index) {
        activity.showUserActionMenu(activity.liveRoom.users.get(userId));
    }

    @Override
    public void onMicUserRemoved(String userId) {
        activity.fetchUserInfo(userId);
    }
}
