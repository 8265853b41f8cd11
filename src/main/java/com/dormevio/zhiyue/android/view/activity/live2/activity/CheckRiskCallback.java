/*
 * Sends a chat message only after the server's risk check on it comes back clear. onResponse reads
 * the parsed LiveCheckRiskResponse: a clear verdict hands msg to the room session and empties the
 * bottom input, while a flagged verdict, a nonzero code or a failed request each end in a toast
 * and nothing is sent.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveCheckRiskResponse;

import java.io.IOException;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * msg goes out to the room chat only after the server's risk check clears it.
 */
class CheckRiskCallback extends BaseCallback<LiveCheckRiskResponse> {
    final LiveVideoRoomActivity activity;
    /**
     * Text fixed at construction and kept until the verdict arrives; it is not read again from the
     * input view.
     */
    final String msg;

    CheckRiskCallback(LiveVideoRoomActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        LogUtils2.d(LiveVideoRoomActivity.TAG,
                String.format("request check risk, url: %s, params: %s, result: %s",
                        result.getUrl(), result.getParams(), result.bpF()));
        if (result.isSuccessful()) {
            LiveCheckRiskResponse riskResponse = (LiveCheckRiskResponse) result.getData();
            if (riskResponse.getCode() == 0) {
                // true means flagged: only the toast is shown and the input text is left as it
                // was.
                if (riskResponse.getData()) {
                    ToastUtils.s(activity, "发送失败，含有敏感词");
                } else {
                    activity.liveRoom.getSession().joinRoom(msg);
                    // Cleared only after the hand-off, so a rejected message stays in the box.
                    activity.bottomView.setText("");
                }
            } else {
                ToastUtils.s(activity, riskResponse.getMessage());
            }
        } else {
            ToastUtils.s(activity, result.bpI());
        }
    }

    @Override
    public Class<LiveCheckRiskResponse> parserResultBean() {
        return LiveCheckRiskResponse.class;
    }
}
