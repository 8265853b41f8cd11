/*
 * Reacts to the results of mic and room operations the current user started, updating the
 * activity's session role, seat map, bottom bar and mic-user list. Joining a mic as an audience
 * member stops the stream player and makes the session a mic user. Leaving the mic reverses this:
 * a new player is built for the room stream and the role goes back to audience. Other events only
 * show a toast, change one user's counter, drop a kicked seat, or close the room. onError only
 * gives feedback for two events.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.room.control.LiveRoomController;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinMicResponse;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

class MicActionListener implements LiveRoomEventListener {
    final NineAudioLiveActivity activity;

    MicActionListener(final NineAudioLiveActivity nineAudioLiveActivity) {
        this.activity = nineAudioLiveActivity;
    }

    /**
     * Handles a successful event; the payload type depends on the event: a JoinMicResponse for
     * AGREE_JOIN_MIC, a user id string for FORCE_MUTE_MIC and KICK_OUT_MIC, a
     * CloseLiveRoomResponse for CLOSE_LIVE_ROOM.
     */
    @Override
    public void onSuccess( final LiveRoomEventListener.LiveRoomEvent liveRoomEvent, final Object o) {
        switch (liveRoomEvent) {
            case AGREE_JOIN_MIC: {
                // The host only gets a toast; none of the role or seat changes below apply to it.
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.MASTER) {
                    ToastUtils.s(this.activity, "同意用户上麦请求");
                    return;
                }
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    // The audience stream player is released before the session turns into a mic
                    // user, so the old stream stops playing when the mic connection begins.
                    this.activity.mediaPlayer.release();
                    final JoinMicResponse joinMicResponse = (JoinMicResponse)o;
                    this.activity.liveSession.setRole(LiveRoomOperator.UserRole.MIC_USER);
                    this.activity.liveSession.setListener(new LiveRoomController());
                    this.activity.liveSession.setRoomToken(joinMicResponse.getData().getRoomToken());
                    // The current user's seat is recorded at the index returned by the server, and
                    // the same index is passed to updateRoomStatus, so the seat map and the room
                    // status agree.
                    this.activity.userSeatMap.put(this.activity.liveSession.getCurUserId(), joinMicResponse.getData().getIndex(), this.activity.liveSession.getData());
                    this.activity.liveSession.updateRoomStatus(this.activity.liveSession.getRoomId(), joinMicResponse.getData().getIndex());
                    this.activity.bottomView.setRoomConfig(this.activity.roomPresenter.roomConfig, this.activity.liveSession.getRole());
                    // The adapter is told the new role before it redraws, so the seats render for
                    // a mic user.
                    this.activity.micUserAdapter.setRole(this.activity.liveSession.getRole());
                    this.activity.micUserAdapter.notifyDataSetChanged();
                }
                break;
            }
            // All four self-mute toggles redraw the bottom bar from the current user's LiveUser
            // entry.
            case SELF_MUTE_MIC_CANCEL:
            case SELF_MUTE_MIC:
            case SELF_MUTE_CAMERA_CANCEL:
            case SELF_MUTE_CAMERA: {
                this.activity.bottomView.updateUser(this.activity.roomPresenter.users.get(this.activity.liveSession.getCurUserId()));
                break;
            }
            case APPLY_JOIN_MIC: {
                ToastUtils.s(this.activity, "发起上麦请求");
                break;
            }
            case LEAVE_MIC: {
                // back to playing the room stream as an audience member
                (this.activity.mediaPlayer = new PLMediaPlayer(this.activity)).setOnPreparedListener(preparedTime -> onPlayerPrepared(preparedTime));
                try {
                    this.activity.mediaPlayer.setDataSource(this.activity.roomPresenter.roomTag);
                    this.activity.mediaPlayer.prepareAsync();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.activity.liveSession.setRole(LiveRoomOperator.UserRole.AUDIENCE);
                this.activity.liveSession.setListener(new AudienceLiveRoomOperator());
                // Removing the current user's seat lets the redraw below show that seat as empty.
                this.activity.userSeatMap.remove(this.activity.liveSession.getCurUserId());
                this.activity.bottomView.setRoomConfig(this.activity.roomPresenter.roomConfig, this.activity.liveSession.getRole());
                this.activity.micUserAdapter.notifyDataSetChanged();
                break;
            }
            case FORCE_MUTE_MIC: {
                ToastUtils.s(this.activity, "操作成功");
                final LiveUser mutedUser = this.activity.roomPresenter.users.get((String)o);
                // Traced through the switch: 0 becomes 2, 1 becomes 3, 2 becomes 0, and any other
                // value becomes 1.
                final int retryCount = mutedUser.getRetryCount();
                int nextRetryCount = 0;
                // maps the user's current state to the next one
                switch (retryCount) {
                    default: {
                        nextRetryCount = 1;
                        break;
                    }
                    case 0: {
                        if (retryCount == 0) {
                            nextRetryCount = 2;
                            break;
                        }
                        nextRetryCount = 3;
                        break;
                    }
                    case 1: {
                        if (retryCount == 0) {
                            nextRetryCount = 2;
                            break;
                        }
                        nextRetryCount = 3;
                        break;
                    }
                    case 2: {
                        nextRetryCount = 0;
                        break;
                    }
                }
                mutedUser.setRetryCount(nextRetryCount);
                this.activity.micUserAdapter.notifyDataSetChanged();
                break;
            }
            // The room is left before the end screen opens with the server's close data.
            case CLOSE_LIVE_ROOM: {
                this.activity.liveSession.leaveRoom(this.activity.roomPresenter.roomId);
                final CloseLiveRoomResponse closeLiveRoomResponse = (CloseLiveRoomResponse)o;
                this.activity.openRoomEnd(closeLiveRoomResponse.getData());
                break;
            }
            case INVITE_JOIN_MIC: {
                ToastUtils.s(this.activity, "已发送邀请");
                break;
            }
            // The payload is the kicked user's id; only that seat is removed, the user's LiveUser
            // entry stays.
            case KICK_OUT_MIC: {
                final String s = (String)o;
                this.activity.userSeatMap.remove(s);
                this.activity.micUserAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Runs once prepareAsync has finished, so playback starts only after the stream is ready.
     */
    private void onPlayerPrepared(final int preparedTime) {
        this.activity.mediaPlayer.start();
    }

    /**
     * Only AGREE_JOIN_MIC and FORCE_MUTE_MIC give feedback; every other failure is silently
     * ignored.
     */
    @Override
    public void onError(final LiveRoomEventListener.LiveRoomEvent liveRoomEvent, final int code, final String message) {
        switch (liveRoomEvent) {
            case AGREE_JOIN_MIC: {
                // Host and audience both see the server message; other roles see nothing.
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.MASTER) {
                    ToastUtils.s(this.activity, message);
                    return;
                }
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    ToastUtils.s(this.activity, message);
                }
                break;
            }
            case FORCE_MUTE_MIC: {
                ToastUtils.s(this.activity, "强制静音失败");
                break;
            }
            default:
                break;
        }
    }

}
