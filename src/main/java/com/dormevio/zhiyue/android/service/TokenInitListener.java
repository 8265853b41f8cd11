package com.dormevio.zhiyue.android.service;

import java.util.ArrayList;
import java.util.List;

import app.util.AppInitManager;

/**
 * Uploads the JPush registration ids that arrived before the app finished initialising: once
 * init is done it removes itself and hands each queued id to the receiver again.
 */
class TokenInitListener extends AppInitManager.AppInitListener {
    final JPushBroadcastReceiver receiver;

    TokenInitListener(JPushBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void doEnd() {
        super.doEnd();
        AppInitManager.getInstance().removeListener(this);
        if (receiver.pendingTokens == null) {
            return;
        }
        List<String> pending = new ArrayList<>(receiver.pendingTokens);
        receiver.pendingTokens.clear();
        for (String token : pending) {
            receiver.handleToken(token);
        }
    }
}
