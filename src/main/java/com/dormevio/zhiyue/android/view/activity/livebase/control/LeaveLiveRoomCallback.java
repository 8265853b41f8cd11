/*
 * Reports the outcome of a leave-live-room request as a LEAVE_LIVE_ROOM event on the
 * LiveRoomController listener. The controller's leaveRoom passes this callback to the model's
 * request. When the reply arrives it is logged. A body code of 0 on a successful call hands the
 * whole body to onSuccess. A non-zero code, or a failed call, goes to onError with the body's code
 * and message or the response's retCode and bpI().
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtil;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class LeaveLiveRoomCallback extends BaseCallback<BaseResponse> {

    /**
     * The listener is fetched from this controller at reply time, never cached.
     */
    final LiveRoomController controller;

    LeaveLiveRoomCallback(LiveRoomController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtil.d(LiveRoomOperator.TAG, String.format("request leave live room, url: %s, params: %s, result: %s",
                response.getUrl(),
                response.getParams(),
                response.bpF()));
        if (response.isSuccessful()) {
            BaseResponse body = (BaseResponse) response.getData();
            // Unlike the user-targeted callbacks, success passes the parsed body rather than an
            // id.
            if (body.getCode() == 0) {
                if (controller.getListener() != null) {
                    controller.getListener().onSuccess(LiveRoomEvent.LEAVE_LIVE_ROOM, body);
                }
            } else {
                if (controller.getListener() != null) {
                    controller.getListener().onError(LiveRoomEvent.LEAVE_LIVE_ROOM, body.getCode(), body.getMessage());
                }
            }
        } else {
            if (controller.getListener() != null) {
                controller.getListener().onError(LiveRoomEvent.LEAVE_LIVE_ROOM, response.getRetCode(), response.bpI());
            }
        }
    }

    @Override
    public Class<BaseResponse> parserResultBean() {
        return BaseResponse.class;
    }
}
