package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveAudienceListResponse;

import java.io.IOException;
import java.util.Locale;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * Refreshes the title view's online audience list and audienceCount from a fetched list.
 */
class AudienceListCallback extends BaseCallback<GetLiveAudienceListResponse> {
    final LiveVideoRoomActivity activity;

    AudienceListCallback(LiveVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        LogUtils2.d(LiveVideoRoomActivity.TAG,
                String.format("request get live audience list, url: %s, params: %s, result: %s",
                        result.getUrl(), result.getParams(), result.bpF()));
        // Any failure is only logged, so audienceCount and the title view keep their previous
        // values.
        if (result.isSuccessful()) {
            LogUtils2.d(LiveVideoRoomActivity.TAG, "request get live audience list success!");
            GetLiveAudienceListResponse response = (GetLiveAudienceListResponse) result.getData();
            if (response.getCode() == 0) {
                // audienceCount is overwritten with the returned list size, not added to. An empty
                // list sets it to 0.
                activity.audienceCount = response.getData().getItems().size();
                // 在线观众
                activity.titleView.setMicUsers(response.getData().getItems());
            } else {
                LogUtils2.d(LiveVideoRoomActivity.TAG,
                        String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s", response.getCode(), response.getMessage()));
            }
        } else {
            LogUtils2.d(LiveVideoRoomActivity.TAG,
                    String.format(Locale.getDefault(), "request get live audience list fail!!!, code: %d, message: %s", result.getRetCode(), result.bpI()));
        }
    }

    @Override
    public Class<GetLiveAudienceListResponse> parserResultBean() {
        return GetLiveAudienceListResponse.class;
    }
}
