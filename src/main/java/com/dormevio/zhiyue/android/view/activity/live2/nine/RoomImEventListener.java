/*
 * Turns room, media and mic events pushed over IM into updates on the activity. Room events end
 * the room or drop the kicked user out of the activity, media events schedule a UserJoinUpdateTask
 * on the UI thread, and mic events keep the seat map, the presenter's user list and the mic-user
 * list in step. The base adapter is always called first. A mic kick aimed at the current user
 * rebuilds the audience stream player and resets the session role, matching the leave-mic path in
 * MicActionListener.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom.ImEventAdapter;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomCloseBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

@NBSInstrumented
class RoomImEventListener extends ImEventAdapter {
    final NineAudioLiveActivity activity;

    RoomImEventListener(final NineAudioLiveActivity nineAudioLiveActivity) {
        this.activity = nineAudioLiveActivity;
    }

    @Override
    public void onRoomAction(final String roomId, final String userId, final String userInfo, final ImEventListener.RoomAction roomAction) {
        // The base handler always runs before the activity-specific reaction.
        super.onRoomAction(roomId, userId, userInfo, roomAction);
        switch (roomAction) {
            case END_ROOM: {
                // userInfo holds JSON for the close data; the instrumented parser is used whenever
                // the field is a Gson instance, and the plain call is only reached otherwise.
                final Gson gson = this.activity.gson;
                final LiveRoomCloseBean liveRoomCloseBean = (LiveRoomCloseBean) (!(gson instanceof Gson)
                        ? gson.fromJson(userInfo, LiveRoomCloseBean.class)
                        : NBSGsonInstrumentation.fromJson(gson, userInfo, LiveRoomCloseBean.class));
                this.activity.openRoomEnd(liveRoomCloseBean);
                break;
            }
            case KICK_OUT_ROOM: {
                // The room is left before the activity finishes.
                this.activity.liveSession.leaveRoom(this.activity.roomPresenter.roomId);
                // RESULT_OK is set before finish so the caller receives it.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMediaAction(final String userId, final String extra, final ImEventListener.MediaAction mediaAction) {
        super.onMediaAction(userId, extra, mediaAction);
        // Only the user id goes to the task; its view and adapter work is posted to the UI thread
        // instead of running in this callback.
        this.activity.runOnUiThread(new UserJoinUpdateTask(this, userId));
    }

    @Override
    public void onMicAction(final String userId, final int index, final String extra, final ImEventListener.MicAction micAction) {
        super.onMicAction(userId, index, extra, micAction);
        switch (micAction) {
            case JOIN_MIC: {
                final Gson gson = this.activity.gson;
                final LiveUserBean liveUserBean = (LiveUserBean) (!(gson instanceof Gson)
                        ? gson.fromJson(extra, LiveUserBean.class)
                        : NBSGsonInstrumentation.fromJson(gson, extra, LiveUserBean.class));
                // The seat map always gets the new seat, but a LiveUser entry is created only when
                // the id is missing; an existing entry keeps its old position.
                this.activity.userSeatMap.put(userId, index, liveUserBean);
                LiveUser liveUser;
                if (!this.activity.roomPresenter.users.contains(userId)) {
                    liveUser = new LiveUser<>(userId);
                    liveUser.setPosition(index);
                    this.activity.roomPresenter.users.put(userId, index, liveUser);
                }
                this.activity.micUserAdapter.notifyDataSetChanged();
                break;
            }
            case LEAVE_MIC: {
                this.activity.userSeatMap.remove(userId);
                // Only audience sessions drop the user's LiveUser entry; hosts and mic users keep
                // it.
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    this.activity.roomPresenter.users.remove(userId);
                }
                this.activity.micUserAdapter.notifyDataSetChanged();
                break;
            }
            case APPLY_JOIN_MIC: {
                // Only the host refreshes the room UI for a join request; other roles ignore it.
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.MASTER) {
                    this.activity.refreshRoomUi();
                }
                break;
            }
            case AGREE_JOIN_MIC: {
                // On the host this only shows a toast; on any other role the session joins the mic
                // at the agreed index.
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.MASTER) {
                    ToastUtils.s(this.activity, "用户同意上麦");
                    return;
                }
                this.activity.liveSession.joinMic2(userId, index, this.activity.roomPresenter.roomId);
                break;
            }
            case INVITE_JOIN_MIC: {
                // The menu is built from the host user and the seat index in the invitation.
                this.activity.showMicUserMenu(this.activity.homeUser, index);
                break;
            }
            case KICK_OUT_MIC: {
                this.activity.userSeatMap.remove(userId);
                if (this.activity.liveSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    this.activity.roomPresenter.users.remove(userId);
                }
                this.activity.micUserAdapter.notifyDataSetChanged();
                if (userId.equals(this.activity.liveSession.getCurUserId())) {
                    // the kicked current user goes back to playing the room stream as an audience member
                    (this.activity.mediaPlayer = new PLMediaPlayer(this.activity)).setOnPreparedListener(preparedTime -> onPlayerPrepared(preparedTime));
                    try {
                        this.activity.mediaPlayer.setDataSource(this.activity.roomPresenter.roomTag);
                        this.activity.mediaPlayer.prepareAsync();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // The session becomes audience and gets the audience operator before the
                    // bottom bar and adapter are redrawn, so both read the new role.
                    this.activity.liveSession.setRole(LiveRoomOperator.UserRole.AUDIENCE);
                    this.activity.liveSession.setListener(new AudienceLiveRoomOperator());
                    this.activity.userSeatMap.remove(this.activity.liveSession.getCurUserId());
                    this.activity.bottomView.setRoomConfig(this.activity.roomPresenter.roomConfig, this.activity.liveSession.getRole());
                    this.activity.micUserAdapter.setRole(this.activity.liveSession.getRole());
                    this.activity.micUserAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts playback only after the asynchronous prepare completes.
     */
    private void onPlayerPrepared(final int preparedTime) {
        this.activity.mediaPlayer.start();
    }

}
