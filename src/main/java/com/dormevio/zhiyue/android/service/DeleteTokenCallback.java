package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils2;

import io.rong.push.platform.hms.HMSAgent;

/**
 * Hears the deletion of a stale Huawei push token: once it succeeded (result 0) the deletion is
 * recorded, so the next token Huawei hands out is committed instead of deleted again.
 */
class DeleteTokenCallback implements HMSAgent.DeleteTokenHandler {
    final HuaWeiPushBroadcastReceiver receiver;
    final ZhiyueApplication app;

    DeleteTokenCallback(HuaWeiPushBroadcastReceiver receiver, ZhiyueApplication app) {
        this.receiver = receiver;
        this.app = app;
    }

    @Override
    public void onResult(int resultCode) {
        LogUtils2.d("HWPushBroadcastReceiver", "huawei deleteToken result " + resultCode);
        if (resultCode == 0) {
            app.getUserPrefs().setToHuaweiPushDeleteToken(true);
        }
    }
}
