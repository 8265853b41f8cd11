/*
 * Checks a chat message typed in the master video room for sensitive words before it is sent. The
 * message goes to the IM client, and the input is cleared, only when the server answers with code
 * 0 and a false result. Every other outcome ends in a toast.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveCheckRiskResponse;

import java.io.IOException;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class CheckRiskCallback2 extends BaseCallback<LiveCheckRiskResponse> {

    final LiveMasterVideoRoomActivity activity;
    /**
     * The pending message text. It is passed to sendMessage only after the check passes, so
     * nothing reaches the chat before the reply arrives.
     */
    final String msg;

    CheckRiskCallback2(LiveMasterVideoRoomActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onResponse(HttpInfo httpResponse) throws IOException {
        super.onResponse(httpResponse);
        LogUtils2.d(LiveMasterVideoRoomActivity.TAG, String.format("request check risk, url: %s, params: %s, result: %s", httpResponse.getUrl(), httpResponse.getParams(), httpResponse.bpF()));

        if (httpResponse.isSuccessful()) {

            LiveCheckRiskResponse response = (LiveCheckRiskResponse) httpResponse.getData();
            if (response.getCode() == 0) {
                // true means the message contains sensitive words
                if (response.getData()) {
                    ToastUtils.s(activity, "发送失败，含有敏感词");
                } else {
                    activity.liveRoom.getImClient().sendMessage(msg);
                    // The input is cleared only after a successful send, so the typed text stays
                    // in place whenever the check fails or the server rejects it.
                    activity.roomBottomView.setText("");
                }
            } else {
                ToastUtils.s(activity, response.getMessage());
            }
        } else {
            // On a transport failure the toast shows the bpI() text of HttpInfo rather than a
            // business message.
            ToastUtils.s(activity, httpResponse.bpI());
        }
    }

    @Override
    public Class<LiveCheckRiskResponse> parserResultBean() {
        return LiveCheckRiskResponse.class;
    }
}
