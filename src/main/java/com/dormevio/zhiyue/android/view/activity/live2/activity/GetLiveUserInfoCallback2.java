/*
 * Handles the reply to a user-info lookup in the master video room. With business code 0, the
 * returned LiveUserBean is shown in the activity's user info dialog. Otherwise a toast shows the
 * server's message, or the bpI() text on a transport failure.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveUserInfoResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

import java.io.IOException;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class GetLiveUserInfoCallback2 extends BaseCallback<GetLiveUserInfoResponse> {

    final LiveMasterVideoRoomActivity activity;

    GetLiveUserInfoCallback2(LiveMasterVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpInfo httpResponse) throws IOException {
        super.onResponse(httpResponse);

        LogUtils2.d(LiveMasterVideoRoomActivity.TAG, String.format("request get live user info, url: %s, params: %s, result: %s", httpResponse.getUrl(), httpResponse.getParams(), httpResponse.bpF()));

        if (httpResponse.isSuccessful()) {

            // getData() is cast to GetLiveUserInfoResponse, the same class that parserResultBean
            // below returns.
            GetLiveUserInfoResponse response = (GetLiveUserInfoResponse) httpResponse.getData();
            if (response.getCode() == 0) {
                LiveUserBean bean = response.getData();

                activity.showUserInfoDialog(bean);
            } else {
                ToastUtils.s(activity, response.getMessage());
            }
        } else {
            // Business failures and transport failures both end in a toast, but they read their
            // text from different places: the response's message in one case, HttpInfo's bpI() in
            // the other.
            ToastUtils.s(activity, httpResponse.bpI());
        }
    }

    @Override
    public Class<GetLiveUserInfoResponse> parserResultBean() {
        return GetLiveUserInfoResponse.class;
    }
}
