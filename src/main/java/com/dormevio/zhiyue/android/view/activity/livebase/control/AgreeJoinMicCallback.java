/*
 * Turns the server reply to the host's agree-join-mic request into an AGREE_JOIN_MIC success or
 * error event on the operator's listener. HostLiveRoomOperator.joinMic2 creates it with itself,
 * and onResponse reads the listener from that operator on each reply.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class AgreeJoinMicCallback extends BaseCallback<BaseResponse> {
    final HostLiveRoomOperator operator;

    AgreeJoinMicCallback(HostLiveRoomOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomOperator.TAG, String.format("request agree join mic, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // Three outcomes: a failed exchange reports getRetCode() and bpI(); a parsed reply with
        // code 0 is a success carrying the reply object; any other code reports the server's code
        // and message. Each outcome is dropped if no listener is set.
        if (response.isSuccessful()) {
            BaseResponse result = (BaseResponse)response.getData();
            if (result.getCode() == 0) {
                if (this.operator.getListener() != null) {
                    this.operator.getListener().onSuccess(LiveRoomEvent.AGREE_JOIN_MIC, result);
                }
            } else if (this.operator.getListener() != null) {
                this.operator.getListener().onError(LiveRoomEvent.AGREE_JOIN_MIC, result.getCode(), result.getMessage());
            }
        } else if (this.operator.getListener() != null) {
            this.operator.getListener().onError(LiveRoomEvent.AGREE_JOIN_MIC, response.getRetCode(), response.bpI());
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
