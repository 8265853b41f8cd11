/*
 * Serves the mic control dialog's list callbacks. A load-more request calls joinMic2 with the
 * user, the page and the room id, leaving pageSize unused, and a failed load reloads that user's
 * info through the activity.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;

class NineLoadMoreListener implements LoadMoreListLayout.LoadMoreCallback {

    final NineBottomListener owner;

    NineLoadMoreListener(NineBottomListener nineBottomListener) {
        this.owner = nineBottomListener;
    }

    @Override
    public void onLoadMore(String updateUserId, int page, int pageSize) {
        owner.activity.liveSession.joinMic2(updateUserId, page, owner.activity.roomPresenter.roomId);
    }

    @Override
    public void onLoadFailed(String updateUserId) {
        owner.activity.loadLiveUserInfo(updateUserId);
    }
}
