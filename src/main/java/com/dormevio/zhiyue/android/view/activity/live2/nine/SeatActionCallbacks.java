/*
 * Maps the audience action dialog's buttons to the activity. Detail loads the user's profile, mute
 * calls setMicRole with the user's retry count, and kick-out picks the session call by the isVideo
 * flag.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.AudienceActionDialog;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;

class SeatActionCallbacks implements AudienceActionDialog.AudienceActionListener {

    SeatActionCallbacks(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onDetailClick(String userId, boolean isVideo) {
        activity.loadLiveUserInfo(userId);
    }
    
    @Override
    public void onMuteClick(String userId, boolean isVideo) {
        LiveUser user = activity.roomPresenter.users.get(userId);
        // A user missing from roomPresenter.users is ignored, so no mute request goes out.
        if (user == null) {
            return;
        }
        activity.liveSession.setMicRole(userId, activity.roomPresenter.roomId, user.getRetryCount());
    }
    
    @Override
    public void onKickoutClick(String userId, boolean isVideo) {
        // Only the isVideo branch sends the target userId; the other branch sends the current
        // user's id.
        if (isVideo) {
            activity.liveSession.kickOutMic2(userId, activity.roomPresenter.roomId);
        } else {
            activity.liveSession.resetRoomState(activity.liveSession.getCurUserId(), activity.roomPresenter.roomId);
        }
    }
}
