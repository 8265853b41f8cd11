/*
 * Reacts to the join-room reply that arrives while the end screen is showing. It sends the user to
 * a video room, to an audio room, or to a fresh end screen built from the reply's stats. The
 * callback keeps the LiveRoomEndActivity it was built with, and it uses that activity's
 * loadingDialog and navigation methods. onResponse first runs the base handling and logs the
 * request, then hides the dialog and branches on transport success, the reply code, and whether a
 * room or stats are present.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.content.Intent;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.live2.activity.LiveRoomEndActivity;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator.RoomType;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.Locale;

/**
 * Handles the join-room reply on the end screen. A code 0 reply finishes this activity unless a
 * room was opened, so that the room's result comes back here.
 */
class JoinLiveRoomEndCallback extends BaseCallback<JoinLiveRoomResponse> {
    final LiveRoomEndActivity activity;

    JoinLiveRoomEndCallback(LiveRoomEndActivity activity) {
        this.activity = activity;
    }

    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomEndActivity.TAG, String.format("request join live room, url: %s, params: %s, result: %s",
                new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // The dialog is hidden on every reply, whether it succeeded or failed. It is dismissed
        // only while it is visible and the activity is not finishing, so dismiss never runs
        // against a window that is being torn down.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) {
            this.activity.loadingDialog.dismiss();
        }
        if (response.isSuccessful()) {
            LogUtils2.d(LiveRoomEndActivity.TAG, "request join live room success!");
            JoinLiveRoomResponse resp = (JoinLiveRoomResponse) response.getData();
            if (resp.getCode() == 0) {
                if (resp.getData().getRoom() != null) {
                    // A room whose type matches neither VIDEO nor AUDIO skips both branches and
                    // reaches the finish below, the same as a reply with no room.
                    if (resp.getData().getRoom().getType() == RoomType.VIDEO.getRoomType()) {
                        this.activity.openVideoRoom(resp);
                        return;
                    } else if (resp.getData().getRoom().getType() == RoomType.AUDIO.getRoomType()) {
                        this.activity.openAudioRoom(resp);
                        return;
                    }
                } else if (resp.getData().getStat() != null) {
                    // With no room but stats present, a new end screen receives the stats under
                    // LIVE_ROOM_END_DATA, and the finish below then closes this one, so the new
                    // screen takes its place.
                    Intent intent = new Intent(this.activity, LiveRoomEndActivity.class);
                    intent.putExtra("LIVE_ROOM_END_DATA", resp.getData().getStat());
                    this.activity.startActivity(intent);
                }
                // Reached for every other code 0 reply, including one with neither room nor stat.
                this.activity.finish();
                return;
            }
            // A non-zero code is only logged. No toast is shown and the activity stays open,
            // unlike the list screen's handler.
            LogUtils2.d(LiveRoomEndActivity.TAG, String.format(Locale.getDefault(), "request join live room fail!!!, code: %d, message: %s", new Object[]{
                    Integer.valueOf(resp.getCode()), resp.getMessage()}));
            return;
        }
        LogUtils2.d(LiveRoomEndActivity.TAG, String.format(Locale.getDefault(), "request join live room fail!!!, code: %d, message: %s", new Object[]{
                Integer.valueOf(response.getRetCode()), response.bpI()}));
    }

    /**
     * Names the type the base callback parses the reply into; onResponse casts getData to this
     * same type.
     */
    public Class<JoinLiveRoomResponse> parserResultBean() {
        return JoinLiveRoomResponse.class;
    }
}
