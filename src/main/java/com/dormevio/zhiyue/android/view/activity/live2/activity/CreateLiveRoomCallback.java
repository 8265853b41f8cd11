/*
 * Receives the create-room reply for LiveCreateRoomActivity and logs the URL, params and raw
 * result. It then dismisses the activity's loading dialog. On transport success with business code
 * 0, it hands the parsed CreateLiveRoomResponse to openMasterRoom. Every failure is only logged,
 * with either the response's code and message or the transport retCode and bpI() text.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CreateLiveRoomResponse;

import java.io.IOException;
import java.util.Locale;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class CreateLiveRoomCallback extends BaseCallback<CreateLiveRoomResponse> {

    final LiveCreateRoomActivity activity;

    CreateLiveRoomCallback(LiveCreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpInfo httpResponse) throws IOException {
        super.onResponse(httpResponse);
        LogUtils2.d(LiveCreateRoomActivity.TAG, String.format("request create live room, url: %s, params: %s, result: %s", httpResponse.getUrl(), httpResponse.getParams(), httpResponse.bpF()));

        // The dialog is dismissed before the result is inspected, so it closes on success and
        // failure alike. The null and isShowing checks let this run safely when no dialog is open.
        // The isFinishing check skips the dismiss once the activity is being torn down.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }

        if (httpResponse.isSuccessful()) {
            LogUtils2.d(LiveCreateRoomActivity.TAG, "request create live room success!");

            CreateLiveRoomResponse response = (CreateLiveRoomResponse) httpResponse.getData();
            // A successful transport can still carry a nonzero business code. Only code 0 passes
            // the room to openMasterRoom; every failure is only logged.
            if (response.getCode() == 0) {
                activity.openMasterRoom(response);
            } else {
                LogUtils2.d(LiveCreateRoomActivity.TAG, String.format(Locale.getDefault(), "request create live room fail!!!, code: %d, message: %s",
                        response.getCode(), response.getMessage()));
            }
        } else {
            // On a transport failure, HttpInfo's retCode fills the %d slot. The log line keeps the
            // same format as the business-failure branch above, so both kinds of failure read
            // alike.
            LogUtils2.d(LiveCreateRoomActivity.TAG, String.format(Locale.getDefault(), "request create live room fail!!!, code: %d, message: %s",
                    httpResponse.getRetCode(), httpResponse.bpI()));
        }
    }

    @Override
    public Class<CreateLiveRoomResponse> parserResultBean() {
        return CreateLiveRoomResponse.class;
    }
}
