/*
 * Receives callbacks from the vivo push SDK and forwards clicked notifications to the
 * application's PushNotifier. A click that arrives while appInitCount is below 1 is queued in
 * pendingMessages, and one cached listener is registered with AppInitManager. When that listener's
 * doEnd fires, it unregisters itself and replays the queued clicks through the same handler.
 * Otherwise, the click's "payload" parameter goes straight to dispatchPayload, which wraps it as a
 * "vivo" message flagged as coming from Rongyun.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.notify.PushNotifier;
import app.util.AppInitManager;
import app.util.AppLogger;

import java.util.concurrent.CopyOnWriteArrayList;

public class VivoReceiver extends OpenClientPushMessageReceiver {
    /**
     * Created on the first early click and then reused, so doEnd removes the same object that was
     * added.
     */
    public AppInitManager.AppInitListener pushCallback;
    /**
     * Thread-safe list, created lazily, that holds clicks received while appInitCount was below 1.
     */
    public CopyOnWriteArrayList<UPSNotificationMessage> pendingMessages;

    public PushNotifier getPushManager() {
        return ZhiyueApplication.getInstance().getPushNotifier();
    }

    public final void dispatchPayload(final String payload) {
        PushNotifier pushManager = getPushManager();
        pushManager.processPush(new PushNotifier.DefaultPushMessage() {
            @Override
            public String prepare() {
                return payload;
            }

            @Override
            public boolean isFromRongyun() {
                return true;
            }

            @Override
            public String pushType() {
                return "vivo";
            }

        }, true);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        AppLogger.logVerbose("VivoReceiver", "onReceiveRegId s " + regId);
    }

    @Override
    public void onNotificationMessageClicked(final Context context,
                                             final UPSNotificationMessage msg) {
        try {
            String notifyString = "通知点击 msgId " + msg.getMsgId()
                    + " ;customContent=" + msg.getSkipContent();
            AppLogger.logVerbose("VivoReceiver", "notifyString  " + notifyString);
            // getParams() is dereferenced while logging, so a message without params throws here.
            // The Throwable handler catches it, and the click is neither queued nor dispatched.
            AppLogger.logVerbose("VivoReceiver", "onNotificationMessageClicked  "
                    + msg.getContent() + "--"
                    + msg.getParams().get("payload"));
            // A count below 1, such as 0, queues the click instead of dispatching it.
            if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
                AppLogger.logVerbose("VivoReceiver",
                        "onNotificationMessageClicked atomicCount < 1 ");
                if (pendingMessages == null) {
                    pendingMessages = new CopyOnWriteArrayList<UPSNotificationMessage>();
                }
                if (pushCallback == null) {
                    // 创建一个app初始化完成监听
                    pushCallback = new AppInitManager.AppInitListener() {
                        @Override
                        public void doEnd() {
                            super.doEnd();
                            AppLogger.logVerbose("VivoReceiver",
                                    "onNotificationMessageClicked doEnd");
                            AppInitManager.getInstance().removeListener(pushCallback);
                            // The loop walks a copy while the live list is cleared, so clicks that
                            // get queued again during replay land in the emptied list.
                            CopyOnWriteArrayList<UPSNotificationMessage> pending = (CopyOnWriteArrayList<UPSNotificationMessage>) pendingMessages
                                    .clone();
                            pendingMessages.clear();
                            for (UPSNotificationMessage ms : pending) {
                                if (ms != null) {
                                    // Replays through the full handler, which dispatches the click
                                    // if appInitCount has reached 1 and otherwise queues it again.
                                    onNotificationMessageClicked(context, ms);
                                }
                            }
                        }
                    };
                }
                // 监听app初始化完毕
                AppInitManager.getInstance().addListener(pushCallback);
                pendingMessages.add(msg);
            } else {
                String payload = (String)msg.getParams().get("payload");
                dispatchPayload(payload);
            }
        } catch (Throwable t) {
            AppLogger.logWarning("VivoReceiver",
                    "onNotificationMessageClicked error ", t);
        }
    }
}
