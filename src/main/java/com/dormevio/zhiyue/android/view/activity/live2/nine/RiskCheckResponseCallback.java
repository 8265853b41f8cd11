/*
 * Handles the server's content-risk check for one chat message, which the callback holds. When the
 * HTTP call succeeds with code 0 and the check reports no risk, the text is passed to the session
 * and the bottom input is cleared. Otherwise a toast shows the reason.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveCheckRiskResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;

class RiskCheckResponseCallback extends BaseCallback<LiveCheckRiskResponse> {
    RiskCheckResponseCallback(NineAudioLiveActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    final NineAudioLiveActivity activity;
    final String msg;

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        LogUtils2.d("NineAudioLiveActivity",
                String.format("request check risk, url: %s, params: %s, result: %s", response.getUrl(),
                response.getParams(), response.bpF()));
        if (response.isSuccessful()) {
            LiveCheckRiskResponse data = (LiveCheckRiskResponse) response.getData();
            if (data.getCode() == 0) {
                // A true flag means the text was flagged; the message is dropped and the input
                // keeps its text.
                if (data.getData()) {
                    ToastUtils.s(activity, "发送失败，含有敏感词");
                } else {
                    // The input is cleared only after the message is handed on, so a refused
                    // message stays available to edit and resend.
                    activity.roomController.getSession().joinRoom(msg);
                    activity.bottomView.setText("");
                }
            } else {
                ToastUtils.s(activity, data.getMessage());
            }
        } else {
            // On transport failure, the toast shows bpI() of the HttpInfo.
            ToastUtils.s(activity, response.bpI());
        }
    }

    @Override
    public Class<LiveCheckRiskResponse> parserResultBean() {
        return LiveCheckRiskResponse.class;
    }
}
