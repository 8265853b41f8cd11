/*
 * Handles the live room bottom bar buttons. Each handler looks up the current user in the room
 * presenter's user map and passes the action to the live session, using the presenter's room id.
 * The toggle handlers then refresh the bottom view. If the current user is the presenter's self
 * user, they rebind the big audio view; otherwise they redraw the mic user list. The invite button
 * builds a load-more callback and a selection callback, and both hold this listener so they reach
 * the same activity.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.MicControlDialog;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveRoomBottomView;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

class NineBottomListener implements LiveRoomBottomView.OnBottomViewClickListener {

    final NineAudioLiveActivity activity;

    NineBottomListener(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleMicMute() {
        // The current user must be in userMap, and on the self branch also in userSeatMap, because
        // both lookups are used without a null check.
        LiveUser localUser = activity.roomPresenter.userMap.get(activity.liveSession.getCurUserId());
        // The retry count picks the flag: 0 sends false and 1 sends true. Any other value skips
        // both the session call and the bottom refresh, but the view rebind below still runs.
        if (localUser.getRetryCount() == 0) {
            activity.liveSession.operateMic2(false, activity.roomPresenter.roomId, localUser.getUserId());
            activity.bottomView.updateLiveState(localUser);
        } else if (localUser.getRetryCount() == 1) {
            activity.liveSession.operateMic2(true, activity.roomPresenter.roomId, localUser.getUserId());
            activity.bottomView.updateLiveState(localUser);
        }

        if (localUser.getUserId().equals(activity.roomPresenter.selfUserId)) {
            LiveUserBean liveUserBean = activity.userSeatMap.get(localUser.getUserId());
            activity.bigAudioView.bindUser(localUser, liveUserBean.getNickname(), liveUserBean.getHeadImg(), activity.liveSession.getRole());
        } else {
            activity.micUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toggleUserMute() {
        LiveUser audioUser = activity.roomPresenter.userMap.get(activity.liveSession.getCurUserId());
        // A stream index of 0 sends false; any other index, for example 2, sends true.
        activity.liveSession.operateCamera2(audioUser.getStreamIndex() != 0, activity.roomPresenter.roomId, audioUser.getUserId());
        activity.bottomView.updateLiveState(audioUser);
        if (audioUser.getUserId().equals(activity.roomPresenter.selfUserId)) {
            LiveUserBean liveUserBean = activity.userSeatMap.get(audioUser.getUserId());
            activity.bigAudioView.bindUser(audioUser, liveUserBean.getNickname(), liveUserBean.getHeadImg(), activity.liveSession.getRole());
        } else {
           activity.micUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toggleUserLock() {
        LiveUser localUser = activity.roomPresenter.userMap.get(activity.liveSession.getCurUserId());
        // The lock flag is true whenever the net quality is non-zero.
        activity.liveSession.setUserLock(localUser.getNetQuality() != 0, activity.roomPresenter.roomId);
        activity.bottomView.updateLiveState(localUser);
    }

    @Override
    public void showInviteDialog() {
        activity.refreshMicUsers();
        NineLoadMoreListener loadMoreListener = new NineLoadMoreListener(NineBottomListener.this);
        NineUserSelectListener selectListener = new NineUserSelectListener(NineBottomListener.this);
        MicControlDialog micControlDialog = new MicControlDialog(activity, activity.roomPresenter.roomId, loadMoreListener, selectListener);
        micControlDialog.show();
    }

    @Override
    public void setRoomMode() {
        activity.liveSession.applyJoinMic2(activity.roomPresenter.roomId, 0);
    }

    @Override
    public void removeUserFromMic() {
        activity.liveSession.resetRoomState(activity.liveSession.getCurUserId(), activity.roomPresenter.roomId);
    }
}
