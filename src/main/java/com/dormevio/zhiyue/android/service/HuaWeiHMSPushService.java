/*
 * Extends the Rong push library's HMS service to log incoming messages and to store and report a
 * new Huawei push token. The superclass handler runs first in onMessageReceived and onTokenError,
 * and after the log line in onNewToken.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.huawei.hms.push.RemoteMessage;

import app.util.AppLogger;
import app.util.StringUtils;
import app.task.ImageUploadTask2;
import app.config.HuaweiPushToken;
import app.config.PushTokenUtils;

import io.rong.push.platform.hms.HMSPushService;

public class HuaWeiHMSPushService extends HMSPushService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		super.onMessageReceived(message);

		if (message != null) {
			AppLogger.logVerbose("HuaWeiHMSPushService", "onMessageReceived token : " + message.getData());
		}
	}

	@Override
	public void onNewToken(String token) {
		AppLogger.logVerbose("HuaWeiHMSPushService", "onNewToken token : " + token + " ts: " + System.currentTimeMillis());
		super.onNewToken(token);

		// These two records are made for every callback, even with an empty or null token, before
		// the text check below.
		PushTokenUtils.commitUmengEvent("HW_ONNEWTOKEN_CALLED", "token: " + token);
		PushTokenUtils.recordUploadResult("3", token, "HW_ONNEWTOKEN_CALLED", "");

		if (StringUtils.hasText(token)) {
			// The token is kept in a static field, then reported with code 2 inside query of an
			// ImageUploadTask2 started with execute().
			HuaweiPushToken.token = token;

			new ImageUploadTask2<ActionMessage>() {

				@Override
				public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult result) throws Exception {
					HuaweiPushToken.reportTokenEvent(2, token);
				}

			}.execute();
		}
	}

	@Override
	public void onTokenError(Exception e) {
		super.onTokenError(e);

		AppLogger.logWarning("HuaWeiHMSPushService", "---HuaWeiHMS--- onTokenError ", e);
	}
}
