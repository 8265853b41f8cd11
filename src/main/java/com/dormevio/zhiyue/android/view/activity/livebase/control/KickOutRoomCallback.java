/*
 * Turns the server reply to the host's kick-out-of-room request into a KICK_OUT_LIVE_ROOM event on
 * the operator's listener. HostLiveRoomOperator.kickOutLiveRoom2 creates it with itself, and each
 * reply reads that operator's current listener.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class KickOutRoomCallback extends BaseCallback<BaseResponse> {
    final HostLiveRoomOperator operator;

    KickOutRoomCallback(HostLiveRoomOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomOperator.TAG, String.format("request kick out live room, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // Three outcomes: a failed exchange reports getRetCode() and bpI(); a parsed reply with
        // code 0 is a success carrying the reply; any other code reports the server's code and
        // message. With no listener set, none of them is reported.
        if (response.isSuccessful()) {
            BaseResponse result = (BaseResponse)response.getData();
            if (result.getCode() == 0) {
                if (this.operator.getListener() != null) {
                    this.operator.getListener().onSuccess( LiveRoomEvent.KICK_OUT_LIVE_ROOM, result);
                }
            } else if (this.operator.getListener() != null) {
                this.operator.getListener().onError( LiveRoomEvent.KICK_OUT_LIVE_ROOM, result.getCode(), result.getMessage());
            }
        } else if (this.operator.getListener() != null) {
            this.operator.getListener().onError( LiveRoomEvent.KICK_OUT_LIVE_ROOM, response.getRetCode(), response.bpI());
        }

    }

    /**
     * Must match the cast in onResponse, which reads getData() as this type.
     */
    @Override
    public Class<BaseResponse> parserResultBean() {
        return BaseResponse.class;
    }
}
