/*
 * Handles the audience-list reply for the master video room. On transport success with business
 * code 0, it stores the number of returned items as the activity's audienceCount and passes the
 * same item list to the title view. Every other outcome is only logged, which leaves the previous
 * count and list on screen.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveAudienceListResponse;

import java.io.IOException;
import java.util.Locale;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class GetLiveAudienceListCallback extends BaseCallback<GetLiveAudienceListResponse> {

    final LiveMasterVideoRoomActivity activity;

    GetLiveAudienceListCallback(LiveMasterVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpInfo httpResponse) throws IOException {
        super.onResponse(httpResponse);
        LogUtils2.d(LiveMasterVideoRoomActivity.TAG, String.format("request get live audience list, url: %s, params: %s, result: %s", httpResponse.getUrl(), httpResponse.getParams(), httpResponse.bpF()));

        if (httpResponse.isSuccessful()) {
            LogUtils2.d(LiveMasterVideoRoomActivity.TAG, "request get live audience list success!");

            GetLiveAudienceListResponse response = (GetLiveAudienceListResponse) httpResponse.getData();
            if (response.getCode() == 0) {
                // audienceCount is replaced by the size of this one reply's list rather than added
                // to. For example, a reply with 12 items sets it to 12, whatever it held before.
                activity.audienceCount = response.getData().getItems().size();
                // The title view gets the very list that set the count, so the shown list and
                // audienceCount agree after each successful reply.
                activity.titleView.setAudienceList(response.getData().getItems());
            } else {
                LogUtils2.d(LiveMasterVideoRoomActivity.TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s",
                        response.getCode(), response.getMessage()));
            }
        } else {
            // On a transport failure, retCode and the bpI() text are logged, and neither the UI
            // nor the count changes.
            LogUtils2.d(LiveMasterVideoRoomActivity.TAG, String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s",
                    httpResponse.getRetCode(), httpResponse.bpI()));
        }
    }

    @Override
    public Class<GetLiveAudienceListResponse> parserResultBean() {
        return GetLiveAudienceListResponse.class;
    }
}
