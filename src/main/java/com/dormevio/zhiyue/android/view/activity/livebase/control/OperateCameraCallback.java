/*
 * Reports the outcome of a camera on/off request made by LiveRoomController's operateCamera2. It
 * picks between SELF_MUTE_CAMERA_CANCEL and SELF_MUTE_CAMERA using the status the request was sent
 * with. The reply is logged, then routed. Body code 0 on a successful call goes to onSuccess with
 * the body. A non-zero code goes to onError with that code and message. A failed call goes to
 * onError with getRetCode() and bpI().
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtil;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class OperateCameraCallback extends BaseCallback<BaseResponse> {

    final LiveRoomController controller;
    /**
     * Holds the status sent with the request, so success and error report the same event.
     */
    final int status;

    OperateCameraCallback(LiveRoomController controller, int status) {
        this.controller = controller;
        this.status = status;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtil.d(LiveRoomOperator.TAG, String.format("request operate mic, url: %s, params: %s, result: %s",
                response.getUrl(),
                response.getParams().toString(),
                response.bpF()));
        if (response.isSuccessful()) {
            BaseResponse body = (BaseResponse) response.getData();
            if (body.getCode() == 0) {
                if (controller.getListener() != null) {
                    // Only status 0 selects the cancel event. Any other value, such as 1 or 2,
                    // selects SELF_MUTE_CAMERA.
                    controller.getListener().onSuccess(status == 0 ? LiveRoomEvent.SELF_MUTE_CAMERA_CANCEL : LiveRoomEvent.SELF_MUTE_CAMERA, body);
                }
            } else {
                if (controller.getListener() != null) {
                    controller.getListener().onError(status == 0 ? LiveRoomEvent.SELF_MUTE_CAMERA_CANCEL : LiveRoomEvent.SELF_MUTE_CAMERA,
                            body.getCode(), body.getMessage());
                }
            }
        } else {
            // Even a failed call is tagged with the status-derived event, so the listener can tell
            // which action failed.
            if (controller.getListener() != null) {
                controller.getListener().onError(status == 0 ? LiveRoomEvent.SELF_MUTE_CAMERA_CANCEL : LiveRoomEvent.SELF_MUTE_CAMERA,
                        response.getRetCode(), response.bpI());
            }
        }
    }

    @Override
    public Class<BaseResponse> parserResultBean() {
        return BaseResponse.class;
    }
}
