/*
 * Turns the server reply to an audience member's leave-room request into a LEAVE_LIVE_ROOM event
 * on the operator's listener. AudienceLiveRoomOperator.leaveRoom creates it with itself, and this
 * reply is the only result of leaving, because that override does not leave the local room.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class LeaveRoomCallback extends BaseCallback<BaseResponse> {
    final AudienceLiveRoomOperator operator;

    LeaveRoomCallback(AudienceLiveRoomOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomOperator.TAG, String.format("request leave live room, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        // Three outcomes: a failed exchange reports getRetCode() and bpI(); a parsed reply with
        // code 0 goes to onSuccess; any other code goes to onError with the server's code and
        // message. Each is skipped when no listener is set.
        if (response.isSuccessful()) {
            BaseResponse result = (BaseResponse)response.getData();
            if (result.getCode() == 0) {
                if (this.operator.getListener() != null) {
                    this.operator.getListener().onSuccess(LiveRoomEvent.LEAVE_LIVE_ROOM, result);
                }
            } else if (this.operator.getListener() != null) {
                this.operator.getListener().onError(LiveRoomEvent.LEAVE_LIVE_ROOM, result.getCode(), result.getMessage());
            }
        } else if (this.operator.getListener() != null) {
            this.operator.getListener().onError(LiveRoomEvent.LEAVE_LIVE_ROOM, response.getRetCode(), response.bpI());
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
