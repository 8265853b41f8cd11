/*
 * Turns the server reply to an audience member's apply-join-mic request into an APPLY_JOIN_MIC
 * event on the operator's listener. AudienceLiveRoomOperator.applyJoinMic2 builds it with itself,
 * and each reply looks up that operator's current listener.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class ApplyJoinMicCallback extends BaseCallback<BaseResponse> {
    final AudienceLiveRoomOperator operator;

    ApplyJoinMicCallback(AudienceLiveRoomOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomOperator.TAG, String.format("request apply join mic, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // Three outcomes: a failed exchange reports getRetCode() and bpI(); a parsed reply with
        // code 0 goes to onSuccess with the reply; any other code goes to onError with the
        // server's code and message. Each outcome is skipped when no listener is set.
        if (response.isSuccessful()) {
            BaseResponse result = (BaseResponse)response.getData();
            if (result.getCode() == 0) {
                if (this.operator.getListener() != null) {
                    this.operator.getListener().onSuccess(LiveRoomEvent.APPLY_JOIN_MIC, result);
                }
            } else if (this.operator.getListener() != null) {
                this.operator.getListener().onError(LiveRoomEvent.APPLY_JOIN_MIC, result.getCode(), result.getMessage());
            }
        } else if (this.operator.getListener() != null) {
            this.operator.getListener().onError(LiveRoomEvent.APPLY_JOIN_MIC, response.getRetCode(), response.bpI());
        }

    }

    /**
     * Must stay in step with the cast in onResponse, which treats getData() as this type.
     */
    @Override
    public Class<BaseResponse> parserResultBean() {
        return BaseResponse.class;
    }

}
