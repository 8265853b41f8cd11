/*
 * Handles the reply to the sign-times request for LiveRoomListActivity. When both the HTTP call
 * and the body code succeed, it builds a LiveSignDialog from the response, registers the activity
 * as its listener and shows it. On a non-zero body code or an HTTP failure it only logs, so the
 * user sees nothing.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.live.dialog.LiveSignDialog;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveSignTimesResponse;

import java.io.IOException;
import java.util.Locale;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class LiveSignTimesCallback extends BaseCallback<GetLiveSignTimesResponse> {
    final LiveRoomListActivity liveRoomActivity;

    LiveSignTimesCallback(LiveRoomListActivity liveRoomActivity) {
        this.liveRoomActivity = liveRoomActivity;
    }

    @Override
    public Class<GetLiveSignTimesResponse> parserResultBean() {
        return GetLiveSignTimesResponse.class;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d(LiveRoomListActivity.TAG, String.format("request get live sign times, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        if (response.isSuccessful()) {
            LogUtils2.d(LiveRoomListActivity.TAG, "request get live sign times success!");
            GetLiveSignTimesResponse bean = (GetLiveSignTimesResponse) response.getData();
            if (bean.getCode() == 0) {
                LiveSignDialog dialog = new LiveSignDialog(this.liveRoomActivity, bean);
                // Passing the activity here means LiveRoomListActivity has to be of the listener
                // type that LiveSignDialog.setListener accepts.
                dialog.setListener(this.liveRoomActivity);
                dialog.show();
                // The returns keep the HTTP-failure log at the end from running after a response
                // that was handled.
                return;
            }
            LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request get live sign times fail!!!, code: %d, message: %s", new Object[]{Integer.valueOf(bean.getCode()), bean.getMessage()}));
            return;
        }
        LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request get live sign times fail!!!, code: %d, message: %s", new Object[]{Integer.valueOf(response.getRetCode()), response.bpI()}));
    }
}
