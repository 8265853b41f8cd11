/*
 * Turns the server reply to the host's close-room request into a CLOSE_LIVE_ROOM event on the
 * operator's listener, using the CloseLiveRoomResponse type. HostLiveRoomOperator.closeRoom
 * creates it with itself, and the listener is read from that operator when the reply arrives.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class CloseRoomCallback extends BaseCallback<CloseLiveRoomResponse> {
    final HostLiveRoomOperator operator;

    CloseRoomCallback(HostLiveRoomOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomOperator.TAG, String.format("request close room, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // Three outcomes: a failed exchange reports getRetCode() and bpI(); a parsed reply with
        // code 0 is passed whole to onSuccess; any other code reports the server's code and
        // message. Nothing is reported if no listener is set.
        if (response.isSuccessful()) {
            CloseLiveRoomResponse result = (CloseLiveRoomResponse)response.getData();
            if (result.getCode() == 0) {
                if (this.operator.getListener() != null) {
                    this.operator.getListener().onSuccess(LiveRoomEvent.CLOSE_LIVE_ROOM, result);
                }
            } else if (this.operator.getListener() != null) {
                this.operator.getListener().onError(LiveRoomEvent.CLOSE_LIVE_ROOM, result.getCode(), result.getMessage());
            }
        } else if (this.operator.getListener() != null) {
            this.operator.getListener().onError(LiveRoomEvent.CLOSE_LIVE_ROOM, response.getRetCode(), response.bpI());
        }

    }

    /**
     * Must match the CloseLiveRoomResponse cast in onResponse.
     */
    @Override
    public Class<CloseLiveRoomResponse> parserResultBean() {
        return CloseLiveRoomResponse.class;
    }

}
