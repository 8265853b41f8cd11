/*
 * Handles JPush broadcasts: registration intents supply a registration ID that is treated as a
 * push token, and custom-message intents supply a message string. Both values pass a gate on
 * ZhiyueApplication.appInitCount. Before it reaches 1, they are buffered in per-receiver
 * copy-on-write lists and a TokenInitListener or MessageInitListener holding this receiver is
 * registered with AppInitManager. Once initialization has happened, tokens are uploaded through
 * UploadTokenTask and messages are queued as NotifyMessageTask on the application task queue.
 */
package com.dormevio.zhiyue.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.util.AppInitManager;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public class JPushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Created lazily on the first early token; copy-on-write, so an iterator works on a snapshot
     * that later adds do not change.
     */
    CopyOnWriteArrayList<String> pendingTokens;
    AppInitManager.AppInitListener tokenInitListener;

    /**
     * The message buffer follows the same lazy, copy-on-write scheme as pendingTokens.
     */
    CopyOnWriteArrayList<String> messList;
    AppInitManager.AppInitListener messAppInitImp;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
			LogUtils2.d("JPushBroadcastReceiver", "JPush用户注册成功");
            Bundle bundle = intent.getExtras();
			LogUtils2.d("测试消息通知", "极光  bundle: " + new Gson().toJson(bundle));
			// If the bundle is null the token stays "" and fails the blank check, so nothing is
			// handled.
			String token = "";
			if (null != bundle) {
				token = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			}
			if (StringUtils.isNotBlank(token)) {
				handleToken(token);
			}
			LogUtils2.d("JPushBroadcastReceiver", "token:" + token);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
			LogUtils2.d("JPushBroadcastReceiver", "接受到推送下来的自定义消息");

            Bundle bundle = intent.getExtras();
			for (String key : bundle.keySet()) {
				LogUtils2.d("测试消息通知", "极光 Bundle：" + key + " = \"" + bundle.get(key) + "\"");
			}

			if (null != bundle) {
				String message = bundle.getString("cn.jpush.android.MESSAGE");
				if (StringUtils.isNotBlank(message)) {
					LogUtils2.d("JPushBroadcastReceiver", "message:" + message);
					handleMessage(message);
					LogUtils2.d("测试消息通知", "极光  自定义消息: " + message);
				}
			}
		}
	}

	final void handleMessage(final String message) {
        // Until the app has finished initializing, queue the message for later delivery
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            LogUtils2.d("JPushBroadcastReceiver", "JPush onMessage < 1 ");

            if (messList == null) {
                messList = new CopyOnWriteArrayList<>();
            }
            if (messAppInitImp == null) {
                messAppInitImp = new MessageInitListener(this);
            }
            // One listener instance per receiver is reused, and it is passed to addListener again
            // for every buffered message.
            AppInitManager.getInstance().addListener(messAppInitImp);
            messList.add(message);
			LogUtils2.d("测试消息通知", "极光  messList.add(message): " + message);
            return;
        }
        // After initialization, blank messages are dropped rather than queued.
        if (StringUtils.isNotBlank(message)) {
            LogUtils2.i("JPushBroadcastReceiver", "onMessage:" + message);
            LogUtils2.d("测试消息通知", "极光  message : " + message);
            getNotifyService().addTask(new NotifyMessageTask(this, message));
        }
    }

    /**
     * Tasks go to the application-wide TaskQueue, not to anything owned by this receiver.
     */
    TaskQueue getNotifyService() {
        return ZhiyueApplication.getInstance().getTaskQueue();
    }

    final void handleToken(final String token) {
        // Until the app has finished initializing, queue the token for later upload
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            LogUtils2.d("JPushBroadcastReceiver", "JPush onToken < 1 ");

            if (pendingTokens == null) {
                pendingTokens = new CopyOnWriteArrayList<>();
            }
            if (tokenInitListener == null) {
                tokenInitListener = new TokenInitListener(this);
            }
            // As with messages, the same listener instance is re-registered for every token
            // buffered before initialization.
            AppInitManager.getInstance().addListener(tokenInitListener);
            pendingTokens.add(token);

            return;
        }

        if (StringUtils.isNotBlank(token)) {
            LogUtils2.i("JPushBroadcastReceiver", "onToken:" + token);
            uploadToken(token);
        }
    }

    /**
     * Each upload creates a new UploadTokenTask bound to this receiver and starts it with
     * execute().
     */
    private void uploadToken(final String token) {
        new UploadTokenTask(this, token).execute();
    }
}
