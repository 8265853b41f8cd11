/*
 * Turns the server reply to the host's invite-join-mic request into an INVITE_JOIN_MIC event on
 * the operator's listener. HostLiveRoomOperator.inviteJoinMic2 creates it with itself, and the
 * current listener is fetched from that operator on each reply.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class InviteJoinMicCallback extends BaseCallback<BaseResponse> {
    final HostLiveRoomOperator operator;

    InviteJoinMicCallback(HostLiveRoomOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomOperator.TAG, String.format("request invite join mic, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // Three outcomes: a failed exchange reports getRetCode() and bpI(); a parsed reply with
        // code 0 goes to onSuccess with the reply; any other code goes to onError with the
        // server's code and message. All three are skipped when no listener is set.
        if (response.isSuccessful()) {
            BaseResponse result = (BaseResponse)response.getData();
            if (result.getCode() == 0) {
                if (this.operator.getListener() != null) {
                    this.operator.getListener().onSuccess(LiveRoomEvent.INVITE_JOIN_MIC, result);
                }
            } else if (this.operator.getListener() != null) {
                this.operator.getListener().onError(LiveRoomEvent.INVITE_JOIN_MIC, result.getCode(), result.getMessage());
            }
        } else if (this.operator.getListener() != null) {
            this.operator.getListener().onError(LiveRoomEvent.INVITE_JOIN_MIC, response.getRetCode(), response.bpI());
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
