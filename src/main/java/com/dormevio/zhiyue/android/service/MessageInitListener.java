package com.dormevio.zhiyue.android.service;

import java.util.ArrayList;
import java.util.List;

import app.util.AppInitManager;

/**
 * Delivers the JPush messages that arrived before the app finished initialising: once init is
 * done it removes itself and passes each queued message, in arrival order, to the receiver again.
 */
class MessageInitListener extends AppInitManager.AppInitListener {
    final JPushBroadcastReceiver receiver;

    MessageInitListener(JPushBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void doEnd() {
        super.doEnd();
        AppInitManager.getInstance().removeListener(this);
        if (receiver.messList == null) {
            return;
        }
        List<String> pending = new ArrayList<>(receiver.messList);
        receiver.messList.clear();
        for (String message : pending) {
            receiver.handleMessage(message);
        }
    }
}
