/*
 * Handles the reply to the live sign-in request from the list screen and tells the user with a
 * short toast whether it worked. Success needs both a transport success and a reply code of 0.
 * Every other outcome is logged with its code and message and shows the same failure toast.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.Locale;

class LiveSignCallback extends BaseCallback<BaseResponse> {
    final LiveRoomListActivity activity;

    LiveSignCallback(LiveRoomListActivity activity) {
        this.activity = activity;
    }

    /**
     * BaseResponse is enough here because only the code and message of the reply are read.
     */
    @Override
    public Class<BaseResponse> parserResultBean() {
        return BaseResponse.class;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        // Unlike the other list-screen callbacks, this one does not touch the loading dialog.
        LogUtils2.d(LiveRoomListActivity.TAG, String.format("request live sign, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        if (response.isSuccessful()) {
            LogUtils2.d(LiveRoomListActivity.TAG, "request live sign success!");
            BaseResponse resp = (BaseResponse) response.getData();
            if (resp.getCode() == 0) {
                ToastUtils.s(activity, "签到成功");
            } else {
                LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request live sign fail!!!, code: %d, message: %s", new Object[]{
                        Integer.valueOf(resp.getCode()), resp.getMessage()}));
                // A server-side rejection shows the same toast text as a transport failure, so the
                // user cannot tell the two apart.
                ToastUtils.s(activity, "签到失败，请检查网络后重试");
            }
        } else {
            LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request live sign fail!!!, code: %d, message: %s", new Object[]{
                    Integer.valueOf(response.getRetCode()), response.bpI()}));
            ToastUtils.s(activity, "签到失败，请检查网络后重试");
        }

    }
}
