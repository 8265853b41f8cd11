package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.notify.PushNotifier;

/**
 * Hands one JPush custom message to the push notifier, which parses it and shows the
 * notification; the push type is "jpush".
 */
class NotifyMessageTask implements Runnable {
    static final String PUSH_TYPE = "jpush";

    final JPushBroadcastReceiver receiver;
    final String message;

    NotifyMessageTask(JPushBroadcastReceiver receiver, String message) {
        this.receiver = receiver;
        this.message = message;
    }

    @Override
    public void run() {
        PushNotifier notifier = ZhiyueApplication.getInstance().getPushNotifier();
        if (notifier == null) {
            return;
        }
        notifier.processPush(new PushNotifier.DefaultPushMessage() {
            @Override
            public String prepare() {
                return message;
            }

            @Override
            public String pushType() {
                return PUSH_TYPE;
            }
        }, false);
    }
}
