package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveInputView;

class InputSubmitCallbacks implements LiveInputView.SendListener {

    InputSubmitCallbacks(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    /**
     * Allows one send per 3000 ms. With the last accepted send at t=10000, a try at t=12500 is
     * refused. lastSendTime is set only on acceptance, so refusals don't extend the wait.
     */
    @Override
    public boolean onSendMessage(String msg) {
        long now = System.currentTimeMillis();
        int duration = 3000;
        if ((now - activity.lastSendTime) < duration) {
            ToastUtils.s(activity, "发送过快，请稍后再试");
            return false;
        }
        activity.lastSendTime = now;
        // Returning true only means the text was handed to the risk check; the real send happens
        // in checkRisk.
        activity.checkRisk(msg);
        return true;
    }
}
