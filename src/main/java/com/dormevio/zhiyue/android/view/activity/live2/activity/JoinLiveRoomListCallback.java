/*
 * Handles the join-room reply on the room list screen. Depending on the reply, it starts the
 * matching video or audio room, or it opens an end screen with the room's stats. It keeps the
 * LiveRoomListActivity that made the request and uses that activity's loadingDialog and start
 * methods. It never finishes the activity, so the list stays beneath whatever screen opens.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.content.Intent;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.activity.LiveRoomEndActivity;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator.RoomType;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinLiveRoomResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.Locale;

/**
 * 加入直播间
 */
class JoinLiveRoomListCallback extends BaseCallback<JoinLiveRoomResponse> {
    final LiveRoomListActivity activity;

    JoinLiveRoomListCallback(LiveRoomListActivity activity) {
        this.activity = activity;
    }

    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomListActivity.TAG, String.format("request join live room, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // The dialog is hidden before the reply is examined, so it closes on both success and
        // failure, but only if it is showing and the activity is still alive.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) {
            this.activity.loadingDialog.dismiss();
        }
        if (response.isSuccessful()) {
            LogUtils2.d(LiveRoomListActivity.TAG, "request join live room success!");
            JoinLiveRoomResponse resp = (JoinLiveRoomResponse) response.getData();
            if (resp.getCode() == 0) {
                if (resp.getData().getRoom() != null) {
                    // The room type is compared with the RoomType codes. A room of any other type
                    // leads to no navigation and no message.
                    if (resp.getData().getRoom().getType() == RoomType.VIDEO.getRoomType()) {
                        activity.startVideoLiveActivity(resp);
                    } else if (resp.getData().getRoom().getType() == RoomType.AUDIO.getRoomType()) {
                        activity.startAudioLiveActivity(resp);
                    }
                } else if (resp.getData().getStat() != null) {
                    // With no room but stats present, the end screen gets the stats under
                    // LIVE_ROOM_END_DATA. With neither, the reply leads to nothing beyond the log.
                    Intent intent = new Intent(activity, LiveRoomEndActivity.class);
                    intent.putExtra("LIVE_ROOM_END_DATA", resp.getData().getStat());
                    activity.startActivity(intent);
                }
            } else {
                LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request join live room fail!!!, code: %d, message: %s", new Object[]{Integer.valueOf(resp.getCode()), resp.getMessage()}));
                // A non-zero code is the only case on this screen where the server's message is
                // both logged and shown to the user.
                com.dormevio.zhiyue.android.utils.live.ToastUtils.s(activity, resp.getMessage());
            }
        } else {
            // A transport failure is only logged with the HTTP layer's code, so the user sees the
            // dialog close with no message.
            LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request join live room fail!!!, code: %d, message: %s", new Object[]{Integer.valueOf(response.getRetCode()), response.bpI()}));
        }
    }

    @Override
    public Class<JoinLiveRoomResponse> parserResultBean() {
        return JoinLiveRoomResponse.class;
    }
}
