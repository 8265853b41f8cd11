/*
 * Turns the server reply to an audience member's join-mic request into an event on the operator's
 * listener. This is the same AGREE_JOIN_MIC event the host's agree callback uses, so a listener
 * cannot tell the two apart by event alone. AudienceLiveRoomOperator.joinMic2 builds it with
 * itself.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.JoinMicResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class JoinMicCallback extends BaseCallback<JoinMicResponse> {
    final AudienceLiveRoomOperator operator;

    JoinMicCallback(AudienceLiveRoomOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomOperator.TAG, String.format("request join mic, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // Three outcomes: a failed exchange reports getRetCode() and bpI(); a parsed
        // JoinMicResponse with code 0 is a success; any other code reports the server's code and
        // message. Each outcome is dropped without a listener.
        if (response.isSuccessful()) {
            JoinMicResponse result = (JoinMicResponse)response.getData();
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
     * Must match the JoinMicResponse cast in onResponse.
     */
    @Override
    public Class<JoinMicResponse> parserResultBean() {
        return JoinMicResponse.class;
    }

}
