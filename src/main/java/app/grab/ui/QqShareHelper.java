/*
 * Wraps a Tencent SDK session for QQ login and sharing. The constructor creates the Tencent
 * instance from the application's QQ app id and restores any open id and access token saved in
 * UserPrefs. login() clears a valid session, runs the SDK login, copies the returned token into
 * the instance, then fetches the user profile, reporting each stage through QqAuthCallback.
 * saveSession() writes the id and token back so the next helper starts with them.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;

import org.json.JSONObject;

public class QqShareHelper {
	private final Tencent tencent;

	/**
	 * The context's application context is cast to ZhiyueApplication, so it must be one. Each
	 * saved value is applied only if it has text, and the token is restored with a null expiry.
	 */
	public QqShareHelper(Context activity) {
		ZhiyueApplication zhiyueApplication = (ZhiyueApplication) activity.getApplicationContext();
		tencent = Tencent.createInstance(zhiyueApplication.getQqAppId(),
				zhiyueApplication);
		UserPrefs prefs = zhiyueApplication.getUserPrefs();
		String openId = prefs.getQqOpenId();
		if (StringUtils.hasText(openId)) {
			tencent.setOpenId(openId);
		}

		String accessToken = prefs.getQqAccessToken();
		if (StringUtils.hasText(accessToken)) {
			tencent.setAccessToken(accessToken, null);
		}
	}

	public void login(Activity activity, QqAuthCallback callback) {
		// Logging out first makes the session invalid, so startLogin reaches the SDK login instead
		// of doing nothing and firing no callback while an old token is still valid.
		logout(activity);
		startLogin(activity, callback);
	}

	private void startLogin(final Activity activity, final QqAuthCallback callback) {
		if (tencent != null && !tencent.isSessionValid()) {
			tencent.login(activity, "all", new IUiListener() {
				@Override
				public void onComplete(Object response) {
					JSONObject jsonResponse = (JSONObject) response;
					if (null != jsonResponse && jsonResponse.length() == 0) {
						ToastUtils2.showCenteredText(activity, "登录失败");
						return;
					}
					try {
						String accessToken = jsonResponse.getString("access_token");
						String expires = jsonResponse.getString("expires_in");
						String openId = jsonResponse.getString("openid");
						// The session is changed only when all three fields are non-empty;
						// isSessionValid below then decides whether anything is reported.
						if (!TextUtils.isEmpty(accessToken) &&
								!TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
							tencent.setAccessToken(accessToken, expires);
							tencent.setOpenId(openId);
						}
					} catch(Exception e) {
						// an incomplete response leaves the session unchanged
					}

					// Success is reported before the profile request, so callers get
					// onLoginSuccess first and onTokenReceived only after UserInfo answers.
					if (tencent.isSessionValid()) {
						if (callback != null) {
							callback.onLoginSuccess();
						}
						IUiListener listener = new QqUserInfoListener(activity,
								callback);
						new UserInfo(activity, tencent.getQQToken()).getUserInfo(listener);
					}
				}

				@Override
				public void onError(UiError uiError) {
					if (callback != null) {
						// A login error passes only the message, with a null UiError; a profile
						// error in QqUserInfoListener passes the UiError with a null message.
						callback.onFailure(null, uiError.errorMessage);
					}
				}

				@Override
				public void onCancel() {
					if (callback != null) {
						callback.onCancel();
					}
				}
			});
		}
	}

	public void logout(Context context) {
		if (tencent != null && tencent.isSessionValid()) {
			tencent.logout(context);
		}
	}

	/**
	 * Only the open id and access token are written, which is exactly what the constructor reads
	 * back.
	 */
	public void saveSession(Context context) {
		if (tencent != null && tencent.isSessionValid()) {
			String accessToken = tencent.getAccessToken();
			String openId = tencent.getOpenId();
			long expires_time = tencent.getExpiresIn();

			UserPrefs prefs = ((ZhiyueApplication) context
					.getApplicationContext()).getUserPrefs();
			prefs.setQqOpenId(tencent.getOpenId());
			prefs.setQqAccessToken(tencent.getAccessToken());
		}
	}

	@NBSInstrumented
	private class QqUserInfoListener implements IUiListener {

		private final QqAuthCallback callback;

		public QqUserInfoListener(Context activity, QqAuthCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onComplete(Object json) {
			JSONObject userInfo = (JSONObject) json;
			String userInfoJson = !(userInfo instanceof JSONObject) ? userInfo.toString() : NBSJSONObjectInstrumentation.toString(userInfo);
			String accessToken = tencent.getAccessToken();
			String uid = tencent.getOpenId();
			long expiresInMills = tencent.getExpiresIn();
			if (callback != null) {
				callback.onTokenReceived(accessToken, uid, expiresInMills,
						userInfoJson);
			}
		}

		@Override
		public void onError(UiError e) {
			if (callback != null) {
				callback.onFailure(e, null);
			}
		}

		/**
		 * A cancelled profile request reaches no callback.
		 */
		@Override
		public void onCancel() {
		}

	}

	public interface QqAuthCallback {
		void onLoginSuccess();

		void onTokenReceived(String token, String openId, long expiresInMills,
				String userInfoJson);

		void onFailure(UiError errorMsg, String backMsg);

		void onCancel();
	}

	public void shareToQq(Activity activity, Bundle params,IUiListener qListener ) {
		// When the activity is null, finishing or destroyed, the share is skipped and qListener is
		// never called.
		if(tencent!=null && activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
			tencent.shareToQQ(activity, params, qListener);
		}
	}

	public void shareToQzone(Activity activity, Bundle params,IUiListener qListener ) {
		if(tencent!=null && activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
			tencent.shareToQzone(activity, params, qListener);
		}
	}

}
