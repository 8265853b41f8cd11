/*
 * Turns chat-room IM events into changes on the live video room activity, reading and writing its
 * session, room user map, mic user list and track views directly. Each handler first runs the
 * adapter's default handling and then acts on the event kind, parsing any JSON in ext with the
 * activity's Gson. Room events leave, close or end the room or schedule a delayed tip message. Mic
 * events keep the mic list in step and prompt the user. Exchange-video events move the selected
 * user onto the main screen.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.live2.model.ExchangeVideoBean;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom.ImEventAdapter;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomCloseBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class LiveRoomImListener extends ImEventAdapter {
    final LiveVideoRoomActivity activity;

    LiveRoomImListener(LiveVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomAction(String userId, String roomId, String ext, ImEventListener.RoomAction action) {
        super.onRoomAction(userId, roomId, ext, action);

        // Only the four room actions below are handled; any other action does nothing beyond the
        // super call.
        switch (action) {
            case ENTER_ROOM:
                // Every ENTER_ROOM event, whatever its user id, posts one more tip task one second
                // later. The new Handler is bound to the calling thread's Looper, so that thread
                // must have one.
                new Handler().postDelayed(new SafetyTipTask(this), 1000);
                return;

            case KICK_OUT_ROOM:
                // The session leaves the room before the activity finishes with RESULT_OK.
                activity.roomSession.leaveRoom(activity.liveRoom.roomId);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;

            case END_ROOM:
                // ext carries the close details as JSON, parsed into the bean handed to the end
                // screen.
                LiveRoomCloseBean closeBean = (LiveRoomCloseBean) NBSGsonInstrumentation.fromJson(activity.gson, ext, LiveRoomCloseBean.class);
                activity.openRoomEnd(closeBean);
                return;

            case FORCE_END_ROOM:
                // Unlike KICK_OUT_ROOM, this closes the room through the session and does not
                // finish the activity here.
                activity.roomSession.closeRoom(activity.liveRoom.roomId);
                return;
        }
    }

    @Override
    public void onMediaAction(java.lang.String userId, java.lang.String roomId, ImEventListener.MediaAction action) {
        super.onMediaAction(userId, roomId, action);

        // Every media event refreshes that user's mic entry. The bottom bar is refreshed too only
        // when the event concerns the session's own user, and userId must be non-null because
        // equals is called on it.
        activity.updateMicUser(userId);

        if (userId.equals(((LiveUserBean) activity.roomSession.getData()).getUserId())) {
            activity.bottomView.updateUserStatus(activity.liveRoom.users.get(activity.roomSession.getCurUserId()));
        }

    }

    @Override
    public void onMicAction(java.lang.String userId, int index, java.lang.String ext, ImEventListener.MicAction action) {
        super.onMicAction(userId, index, ext, action);


        switch (action) {
            case JOIN_MIC:
                // ext carries the joining user as JSON, stored at the given mic index; only
                // audience members also get the status change callback.
                LiveUserBean inTrackUser = (LiveUserBean) NBSGsonInstrumentation.fromJson(activity.gson, ext, LiveUserBean.class);
                activity.userList.add(userId, index, inTrackUser);
                if (activity.roomSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    activity.onMicStatusChanged(userId, ImEventListener.MicAction.JOIN_MIC);
                }

                return;
            case LEAVE_MIC:
                activity.userList.remove(userId);

                if (activity.roomSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    activity.onMicStatusChanged(userId, ImEventListener.MicAction.LEAVE_MIC);
                }
                return;
            case AGREE_JOIN_MIC:
                activity.roomSession.joinMic2(userId, index, activity.liveRoom.roomId);
                return;

            case APPLY_JOIN_MIC:
                activity.showApplyTip();
                return;

            case INVITE_JOIN_MIC:
                // The entry at position 0 of the mic list is passed to the dialog as the master,
                // together with the offered mic index.
                LiveUserBean master = activity.userList.get(0);
                activity.showInviteJoinMicDialog(master, index);

                return;
        }
    }

    @Override
    public void onSpeakAction(java.lang.String userId, java.lang.String ext, ImEventListener.SpeakAction action) {
        super.onSpeakAction(userId, ext, action);

        switch (action) {
            case EXCHANGE_VIDEO:
                // 交换大小屏幕
                ExchangeVideoBean bean = (ExchangeVideoBean) NBSGsonInstrumentation.fromJson(activity.gson, ext, ExchangeVideoBean.class);
                // Mic users swap the current full-screen user with the selected one, while
                // audience members rebuild their small tracks instead. Other roles skip both but
                // still run the shared steps after this block.
                if (activity.roomSession.getRole() == LiveRoomOperator.UserRole.MIC_USER) {
                    activity.mainTrackController.exchangeTrack(activity.fullScreenTrackView.getCurUserId(),
                            bean.getSelectUserId(),
                            activity.liveRoom.users.get(activity.fullScreenTrackView.getCurUserId()),
                            activity.liveRoom.users.get(bean.getSelectUserId()),
                            activity.userList.get(bean.getSelectUserId()));
                } else if (activity.roomSession.getRole() == LiveRoomOperator.UserRole.AUDIENCE) {
                    // Order entry i drives micTracks slot i, so micTracks needs at least
                    // orders.size() slots. Example: for entries A, B and C, where B is selected
                    // and C has stream index 1, slot 1 is shown highlighted and slot 2 plain. Slot
                    // 0 is hidden unless A has stream index 1.
                    List<Integer> orders = activity.userList.getOrders();
                    for (int i = 0; i < orders.size(); i++) {
                        LiveUser liveUser = activity.liveRoom.users.get(orders.get(i));
                        LiveUserBean userBean = activity.userList.get(orders.get(i));
                        if (liveUser.getUserId().equals(bean.getSelectUserId())) {
                            activity.micTracks.get(i).setVisibility(View.VISIBLE);
                            activity.micTracks.get(i).bindUser(liveUser, userBean);

                            activity.micTracks.get(i).setBackgroundResource(R.drawable.bg_live_mic_user_selected);

                        } else if (liveUser.getStreamIndex() == 1) {
                            activity.micTracks.get(i).setVisibility(View.VISIBLE);
                            activity.micTracks.get(i).bindUser(liveUser, userBean);
                            activity.micTracks.get(i).setBackgroundResource(0);
                        } else {
                            activity.micTracks.get(i).setVisibility(View.INVISIBLE);
                        }
                    }


                }
                activity.mainTrackController.showSelectedUser(bean.getSelectUserId(),
                        activity.liveRoom.users.get(bean.getSelectUserId()),
                        activity.userList.get(bean.getSelectUserId()));

                activity.selfUserView.setUserInfo(activity.userList.get(bean.getSelectUserId()));

                // The full-screen user id is updated last because exchangeTrack above reads the
                // previous one; setting it first would make the swap pair the selected user with
                // itself.
                activity.fullScreenTrackView.setCurUserId(bean.getSelectUserId());
                return;
        }
    }
}
