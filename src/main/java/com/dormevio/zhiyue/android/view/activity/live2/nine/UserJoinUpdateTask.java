/*
 * Refreshes the view that shows one user after a media event for that user, and runs on the UI
 * thread through RoomImEventListener. If the id equals the room title, the big audio view is
 * redrawn from seat 0. Otherwise the user's seat in the mic-user list is refreshed. In both cases
 * the bottom bar is also redrawn when the id is the current user's.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

class UserJoinUpdateTask implements Runnable {
    final RoomImEventListener eventListener;
    final String userId;

    UserJoinUpdateTask(final RoomImEventListener eventListener, final String userId) {
        this.eventListener = eventListener;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Seat 0's LiveUser, nickname and avatar all come from index 0, and the current role is
        // passed along.
        if (this.userId.equals(this.eventListener.activity.roomPresenter.roomTitle)) {
            this.eventListener.activity.bigAudioView.setUser(this.eventListener.activity.roomPresenter.users.get(0), ((LiveUserBean) this.eventListener.activity.userSeatMap.get(0)).getNickname(), ((LiveUserBean) this.eventListener.activity.userSeatMap.get(0)).getHeadImg(), this.eventListener.activity.liveSession.getRole());
        } else {
            final int index = this.eventListener.activity.userSeatMap.indexOf(this.userId);
            // The adapter position is the seat index minus one, so seat 3 refreshes item 2.
            this.eventListener.activity.micUserAdapter.notifyItemChanged(index - 1);
        }
        // This check is separate from the branch above, so the bottom bar updates whichever view
        // was redrawn.
        if (this.userId.equals(this.eventListener.activity.liveSession.getCurUserId())) {
            this.eventListener.activity.bottomView.updateUser(this.eventListener.activity.roomPresenter.users.get(this.userId));
        }
    }
}
