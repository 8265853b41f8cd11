/*
 * Reacts to IM room events for the master video room. ENTER_ROOM posts a SendWelcomeMessageTask to
 * run one second later. END_ROOM parses the extra text into a LiveRoomCloseBean and opens the end
 * page, and FORCE_END_ROOM shows a LiveWarnDialog built from extra. KICK_OUT_ROOM leaves the room
 * and finishes the activity with RESULT_OK. Mic, speak and media events are passed to
 * ImEventAdapter and get no further handling here.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.app.Activity;
import android.os.Handler;

import com.dormevio.zhiyue.android.view.activity.live2.dialog.LiveWarnDialog;
import com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom.ImEventAdapter;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener.MediaAction;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener.MicAction;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener.RoomAction;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener.SpeakAction;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomCloseBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LiveImEventListener extends ImEventAdapter {

    final LiveMasterVideoRoomActivity activity;

    LiveImEventListener(LiveMasterVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomAction(String roomId, String userId, String extra, RoomAction roomAction) {
        super.onRoomAction(roomId, userId, extra, roomAction);

        switch (roomAction) {
            case ENTER_ROOM:
                // A new Handler binds to the calling thread's Looper, so the welcome task runs on
                // that thread 1000 ms after the room is entered, not at once.
                new Handler().postDelayed(new SendWelcomeMessageTask(this), 1000);
                break;
            case END_ROOM:
                // For END_ROOM, extra carries the close details as JSON, and it is parsed with the
                // activity's gson.
                LiveRoomCloseBean closeBean = NBSGsonInstrumentation.fromJson(activity.gson, extra, LiveRoomCloseBean.class);
                activity.openRoomEndPage(closeBean);
                break;
            case FORCE_END_ROOM:
                // Unlike END_ROOM, a forced end does not open the end page here. It only shows the
                // warning dialog, which gets extra.
                new LiveWarnDialog(activity, true, extra, activity).show();
                break;
            case KICK_OUT_ROOM:
                activity.roomController.leaveRoom(activity.liveRoom.roomId);
                // RESULT_OK is set before finish(), after the controller has left the room by
                // roomId, so the result is in place when the activity closes.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
        }
    }

    @Override
    public void onMicAction(String roomId, int position, String userId, MicAction micAction) {
        super.onMicAction(roomId, position, userId, micAction);

        switch (micAction) {
            default:
                break;
        }
    }

    @Override
    public void onSpeakAction(String roomId, String userId, SpeakAction speakAction) {
        super.onSpeakAction(roomId, userId, speakAction);

        switch (speakAction) {
            default:
                break;
        }
    }

    @Override
    public void onMediaAction(String roomId, String msg, MediaAction mediaAction) {
        super.onMediaAction(roomId, msg, mediaAction);
    }
}
