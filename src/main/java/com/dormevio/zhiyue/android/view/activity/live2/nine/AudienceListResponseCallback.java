/*
 * Handles the HTTP reply for the live audience list. The reply is parsed into the class named by
 * parserResultBean and logged. On a transport success with business code 0, the item list is
 * counted and handed to the title view's mic user row; every other outcome is only logged.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveAudienceListResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.Locale;

class AudienceListResponseCallback extends BaseCallback<GetLiveAudienceListResponse> {
    AudienceListResponseCallback(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d("NineAudioLiveActivity",
                String.format("request get live audience list, url: %s, params: %s, result: %s", response.getUrl(),
                response.getParams(), response.bpF()));
        // There are two levels of failure: isSuccessful covers the transport result, while
        // res.getCode() below is the server's own status, where 0 means success.
        if (response.isSuccessful()) {
            LogUtils2.d("NineAudioLiveActivity", "request get live audience list success!");
            GetLiveAudienceListResponse res = (GetLiveAudienceListResponse) response.getData();
            if (res.getCode() == 0) {
                // audienceCount holds the size of this page of items and is overwritten on each
                // success.
                activity.audienceCount = res.getData().getItems().size();
                // The count and the row are fed from the same item list, so they stay in step.
                activity.titleView.setMicUsers(res.getData().getItems());
            } else {
                String logFmt = "request get live audience list fail!!!, code: %d, message: %s";
                String msg = String.format(Locale.getDefault(), logFmt, res.getCode(), res.getMessage());
                LogUtils2.d("NineAudioLiveActivity", msg);
            }
        } else {
            // On transport failure the parsed body is not read; the log uses getRetCode() and
            // bpI() from HttpInfo.
            String logFmt = "request get live audience list fail!!!, code: %d, message: %s";
            String msg = String.format(Locale.getDefault(), logFmt, response.getRetCode(), response.bpI());
            LogUtils2.d("NineAudioLiveActivity", msg);
        }
    }

    @Override
    public Class<GetLiveAudienceListResponse> parserResultBean() {
        return GetLiveAudienceListResponse.class;
    }
}
