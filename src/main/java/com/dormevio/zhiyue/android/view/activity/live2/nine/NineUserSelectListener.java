/*
 * Uses the load-more callback to select a user in the mic control dialog. The id is resolved
 * through the presenter's user map and passed to onMemberClick, with page and pageSize unused, and
 * a failed load reloads that user's info.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;

class NineUserSelectListener implements LoadMoreListLayout.LoadMoreCallback {

    final NineBottomListener owner;

    NineUserSelectListener(NineBottomListener nineBottomListener) {
        this.owner = nineBottomListener;
    }

    @Override
    public void onLoadMore(String updateUserId, int page, int pageSize) {
        LiveUser liveUser = owner.activity.roomPresenter.userMap.get(updateUserId);
        owner.activity.onMemberClick(liveUser);
    }

    @Override
    public void onLoadFailed(String updateUserId) {
        owner.activity.loadLiveUserInfo(updateUserId);
    }
}
