/*
 * Fetches a live user's profile and, on success, opens the activity's user-operate dialog for that
 * user. The dialog gets the LiveUserBean, its apply-mic flag and whether userList already holds
 * the user's id; a nonzero code toasts the server message and a failed request toasts the text
 * from result.bpI().
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveUserInfoResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

import java.io.IOException;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class GetLiveUserInfoCallback extends BaseCallback<GetLiveUserInfoResponse> {
    final LiveVideoRoomActivity activity;

    GetLiveUserInfoCallback(LiveVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        LogUtils2.d(LiveVideoRoomActivity.TAG,
                String.format("request kick out live room, url: %s, params: %s, result: %s",
                        result.getUrl(), result.getParams(), result.bpF()));
        if (result.isSuccessful()) {
            GetLiveUserInfoResponse liveUserInfoResponse = (GetLiveUserInfoResponse) result.getData();
            if (liveUserInfoResponse.getCode() == 0) {
                final LiveUserBean liveUserBean = liveUserInfoResponse.getData();
                // The third argument checks the id against userList as it is when the response
                // arrives, so it reflects any change made since the request went out.
                activity.showUserOperateDialog(liveUserBean, liveUserBean.isApplyMic(), activity.userList.containsId(liveUserBean.getUserId()));
            } else {
                ToastUtils.s(activity, liveUserInfoResponse.getMessage());
            }
        } else {
            ToastUtils.s(activity, result.bpI());
        }
    }

    @Override
    public Class<GetLiveUserInfoResponse> parserResultBean() {
        return GetLiveUserInfoResponse.class;
    }
}
