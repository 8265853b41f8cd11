/*
 * Turns the server reply to a force-mute-mic request into a FORCE_MUTE_MIC event for the listener
 * of the HostLiveRoomOperator it was built with. Each reply is logged first and then sorted three
 * ways. A successful call whose body code is 0 reports success with the stored user id. A non-zero
 * body code reports that code and message as an error. A failed call reports the response's
 * retCode and bpI() as an error.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.control;

import com.dormevio.zhiyue.android.utils.LogUtil;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener.LiveRoomEvent;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class ForceMuteMicCallback extends BaseCallback<BaseResponse> {

    /**
     * The listener is looked up on this operator only when the reply arrives, not when the request
     * is sent.
     */
    final HostLiveRoomOperator presenter;
    /**
     * Handed back to onSuccess so the listener learns which user the request named; the body
     * itself is not passed on.
     */
    final String userId;

    ForceMuteMicCallback(HostLiveRoomOperator presenter, String userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtil.d(LiveRoomOperator.TAG, String.format("request force mute mic, url: %s, params: %s, result: %s",
                response.getUrl(),
                response.getParams().toString(),
                response.bpF()));
        if (response.isSuccessful()) {
            BaseResponse body = (BaseResponse) response.getData();
            // Only code 0 counts as success; an HTTP-successful reply with code 3 goes to onError
            // with 3 and the body's message.
            if (body.getCode() == 0) {
                // Every listener call is guarded, so with no listener set the event is dropped
                // without any notice.
                if (presenter.getListener() != null) {
                    presenter.getListener().onSuccess(LiveRoomEvent.FORCE_MUTE_MIC, userId);
                }
            } else {
                if (presenter.getListener() != null) {
                    presenter.getListener().onError(LiveRoomEvent.FORCE_MUTE_MIC, body.getCode(), body.getMessage());
                }
            }
        } else {
            if (presenter.getListener() != null) {
                presenter.getListener().onError(LiveRoomEvent.FORCE_MUTE_MIC, response.getRetCode(), response.bpI());
            }
        }
    }

    @Override
    public Class<BaseResponse> parserResultBean() {
        return BaseResponse.class;
    }
}
