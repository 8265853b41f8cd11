/*
 * Handles the reply to a live user info request. A transport success with code 0 yields a
 * LiveUserBean that goes to showUserCard. A non-zero code or a transport failure shows a toast
 * instead.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveUserInfoResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class UserInfoResponseCallback extends BaseCallback<GetLiveUserInfoResponse> {
    UserInfoResponseCallback(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d("NineAudioLiveActivity",
                String.format("request kick out live room, url: %s, params: %s, result: %s", response.getUrl(),
                response.getParams(), response.bpF()));
        if (response.isSuccessful()) {
            GetLiveUserInfoResponse data = (GetLiveUserInfoResponse) response.getData();
            if (data.getCode() == 0) {
                // A code 0 reply is expected to carry data, because bean is used without a null
                // check.
                LiveUserBean bean = data.getData();
                // The dialog receives the user's apply-mic flag and whether they already hold a
                // seat in micUserMap.
                activity.showUserCard(bean, bean.isApplyMic(), activity.micUserMap.containsId(bean.getUserId()));
            } else {
                ToastUtils.s(activity, data.getMessage());
            }
        } else {
            ToastUtils.s(activity, response.bpI());
        }
    }

    /**
     * Tells the base callback which class to parse the body into; getData above is cast to it.
     */
    @Override
    public Class<GetLiveUserInfoResponse> parserResultBean() {
        return GetLiveUserInfoResponse.class;
    }
}
