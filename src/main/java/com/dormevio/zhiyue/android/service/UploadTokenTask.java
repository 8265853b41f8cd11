package com.dormevio.zhiyue.android.service;

import android.os.AsyncTask;

import app.config.PushTokenUtils;

/**
 * Uploads a JPush registration id to the server in the background (push type "1", reported
 * under the event name "JPush").
 */
class UploadTokenTask extends AsyncTask<Void, Void, Boolean> {
    static final String EVENT_NAME = "JPush";
    static final String PUSH_TYPE = "1";

    final JPushBroadcastReceiver receiver;
    final String token;

    UploadTokenTask(JPushBroadcastReceiver receiver, String token) {
        this.receiver = receiver;
        this.token = token;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return PushTokenUtils.sendToken(EVENT_NAME, PUSH_TYPE, token);
    }
}
