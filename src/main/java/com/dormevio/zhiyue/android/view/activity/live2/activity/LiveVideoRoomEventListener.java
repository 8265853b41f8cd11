/*
 * Reacts to the results of live room operations for the video room screen. Successful events
 * update the activity's session, video view, mic user list and bottom bar, while failed events
 * only show toasts. The two mic transitions mirror each other. AGREE_JOIN_MIC switches an audience
 * member from pulling the stream to pushing local tracks, and LEAVE_MIC reverses it. All state is
 * kept on the activity through roomSession, liveRoom and userList.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.def.DefaultLiveRoom;
import com.dormevio.zhiyue.android.view.activity.livebase.def.LocalTrackController;
import com.dormevio.zhiyue.android.view.activity.livebase.def.TrackMuteController;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinMicResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.room.control.LiveRoomController;

class LiveVideoRoomEventListener implements LiveRoomEventListener {
    final LiveVideoRoomActivity roomActivity;

    LiveVideoRoomEventListener(LiveVideoRoomActivity activity) {
        this.roomActivity = activity;
    }

    @Override
    public void onSuccess(LiveRoomEventListener.LiveRoomEvent event, Object payload) {
        // The type of the payload depends on the event. AGREE_JOIN_MIC carries a JoinMicResponse,
        // KICK_OUT_MIC and FORCE_MUTE_MIC carry a user id String, and CLOSE_LIVE_ROOM carries a
        // CloseLiveRoomResponse.
        switch (event) {
            case APPLY_JOIN_MIC:
                ToastUtils.s(roomActivity, "发起上麦请求");
                break;
            case SELF_MUTE_CAMERA:
            case SELF_MUTE_CAMERA_CANCEL:
            case SELF_MUTE_MIC:
            case SELF_MUTE_MIC_CANCEL:
                // All four self-mute events refresh the current user's mic tile and bottom-bar
                // state. Both are keyed by the id taken from the session data, cast to
                // LiveUserBean.
                roomActivity.updateMicUser(((LiveUserBean) roomActivity.roomSession.getData()).getUserId());
                roomActivity.bottomView.bindUserState(roomActivity.liveRoom.users.get(((LiveUserBean) roomActivity.roomSession.getData()).getUserId()));
                break;
            case AGREE_JOIN_MIC:
                // Only an audience member acts on this event; for any other role the success does
                // nothing.
                if (roomActivity.roomSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    roomActivity.mVideoView.setVisibility(View.GONE);
                    // Playback of the pulled stream stops before local tracks are set up, so it is
                    // not played while the user pushes.
                    roomActivity.mVideoView.stopPlayback();

                    //initialize for push mic user.
                    roomActivity.liveRoom.setMicHandler(new LocalTrackController(((DefaultLiveRoom) roomActivity.liveRoom).mEngine));
                    roomActivity.liveRoom.setStateChecker(new TrackMuteController(((DefaultLiveRoom) roomActivity.liveRoom).mEngine));
                    roomActivity.mainTrackController.initLocalTracks();

                    roomActivity.postSelfUserLayout(LiveRoomOperator.UserRole.MIC_USER);

                    roomActivity.applyRole(LiveRoomOperator.UserRole.MIC_USER);

                    JoinMicResponse joinMicResponse = (JoinMicResponse) payload;
                    // The session role becomes MIC_USER here, before bindRoomConfig reads getRole,
                    // so the bottom bar is bound for a mic user.
                    roomActivity.roomSession.setRole(LiveRoomOperator.UserRole.MIC_USER);
                    roomActivity.roomSession.setListener(new LiveRoomController());
                    // The room token from the join response replaces the session's token.
                    roomActivity.roomSession.setRoomToken(joinMicResponse.getData().getRoomToken());

                    //add local user to mic list.
                    roomActivity.userList.put(roomActivity.roomSession.getCurUserId(), joinMicResponse.getData().getIndex(), roomActivity
                            .roomSession.getData());
                    //update self user status.
                    roomActivity.roomSession.updateRoomStatus(roomActivity.roomSession.getLiveRoom().roomId, joinMicResponse.getData().getIndex());

                    roomActivity.bottomView.bindRoomConfig(roomActivity.liveRoom.roomConfig, roomActivity.roomSession.getRole());

                    //update self user state.
                    roomActivity.bottomView.bindUserState(roomActivity.liveRoom.users.get(((LiveUserBean) roomActivity.roomSession.getData()).getUserId()));
                }
                break;
            case LEAVE_MIC:
                //resume pull video stream.
                roomActivity.mVideoView.setVisibility(View.VISIBLE);
                // Playback resumes from liveRoom.roomTag, which serves as the stream path.
                roomActivity.mVideoView.setVideoPath(roomActivity.liveRoom.roomTag);
                roomActivity.mVideoView.start();

                //reset push mic user.
                roomActivity.resetMicTracks();

                // The role goes back to AUDIENCE and an AudienceLiveRoomOperator becomes the
                // listener, which reverses the AGREE_JOIN_MIC setup. The bindRoomConfig call below
                // then binds the bar for an audience member.
                roomActivity.roomSession.setRole(LiveRoomOperator.UserRole.AUDIENCE);
                roomActivity.roomSession.setListener(new AudienceLiveRoomOperator());
                //remove local user from mic user list.
                roomActivity.userList.remove(roomActivity.roomSession.getCurUserId());
                // The mic user display is cleared with null arguments after the self entry has
                // been removed.
                roomActivity.clearMicUser(null, null);
                roomActivity.bottomView.bindRoomConfig(roomActivity.liveRoom.roomConfig, roomActivity.roomSession.getRole());
                break;
            case INVITE_JOIN_MIC:
                ToastUtils.s(roomActivity, "已发送邀请");
                break;
            case KICK_OUT_MIC:
                String upUserId = (String) payload;
                // Only the list entry is removed; no layout is refreshed here.
                roomActivity.userList.remove(upUserId);
                break;
            case CLOSE_LIVE_ROOM:
                CloseLiveRoomResponse closeLiveRoomResponse = (CloseLiveRoomResponse) payload;
                // Passes the close response data to the activity's end screen.
                roomActivity.openRoomEnd(closeLiveRoomResponse.getData());
                break;
            case FORCE_MUTE_MIC:
                ToastUtils.s(roomActivity, "操作成功");
                // The payload names the muted user, and the lookup expects that user to be in
                // liveRoom.users.
                LiveUser liveUser = roomActivity.liveRoom.users.get((String) payload);
                // The user's retry count holds the force-mute status and is stepped on each
                // success. 0 becomes 2 and 2 becomes 0. 1 becomes 3, and any other value, such as
                // 3, becomes 1. A user therefore toggles within one of two pairs.
                int status = liveUser.getRetryCount();
                int forceMuteStatus = 0;
                switch (status) {
                    case 0:
                        forceMuteStatus = 2;
                        break;
                    case 1:
                        forceMuteStatus = 3;
                        break;
                    case 2:
                        forceMuteStatus = 0;
                        break;
                    default:
                        forceMuteStatus = 1;
                        break;
                }
                liveUser.setRetryCount(forceMuteStatus);
                // Redraws that user's mic tile with the new status.
                roomActivity.updateMicUser((String) payload);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(LiveRoomEvent event, int code, String message) {
        switch (event) {
            case AGREE_JOIN_MIC:
                // Only the MASTER and AUDIENCE roles see the failure message; any other role gets
                // nothing.
                if (roomActivity.roomSession.getRole() == LiveRoomOperator.UserRole.MASTER) {
                    ToastUtils.s(roomActivity, message);
                } else if (roomActivity.roomSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    ToastUtils.s(roomActivity, message);
                }
                break;
            // Shows a fixed failure toast whatever the code and message are.
            case FORCE_MUTE_MIC:
                ToastUtils.s(roomActivity, "强制静音失败");
                break;
            default:
                break;
        }
    }
}
