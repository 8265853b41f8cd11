/*
 * Logs the current user out through the model in the background, then clears local login state on
 * the main thread when no error was caught. The result reuses LoginBaseTask's LoginResult and
 * LoginCallback, so callers handle login and logout the same way. Both phases cast the context's
 * application context to ZhiyueApplication.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

import app.event.LoginStateEvent;
import app.grab.ui.QqShareHelper;
import app.util.UserPrefs;

import io.rong.eventbus.EventBus;

import org.apache.http.HttpException;

/**
 * 登出
 * 
 */
public class LogoutTask extends AsyncTask<Void, Void, LoginBaseTask.LoginResult> {

	public final Context     context;
	public LoginBaseTask.LoginCallback callback;

	public LogoutTask(Context context) {
		this.context = context;
		this.callback = null;
	}

	@Override
	public LoginBaseTask.LoginResult doInBackground(Void... params) {
		LoginBaseTask.LoginResult result = new LoginBaseTask.LoginResult();
		try {
			ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();

			result.result = app.getZhiyueModel().logout(app.isNeedRefresh(),
					app.isNeedRefresh(), app.isAllowLocal());
		} catch (HttpException e) {
			e.printStackTrace();
			result.error = e;
		} catch (DataParserException e) {
			e.printStackTrace();
			result.error = e;
		}

		return result;
	}

	@Override
	public void onPostExecute(LoginBaseTask.LoginResult result) {
		super.onPostExecute(result);

		// On success the VIP flag is reset to false and the user is marked changed. The QQ share
		// helper, if present, is logged out, user data is cleared, and the logout is announced.
		if (result.error == null) {

			ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
			
			//记录是否是VIP
			UserPrefs prefs = app.getUserPrefs();
			  prefs.setVip(false);
			
			app.setUserChanged(true);
			 QqShareHelper shareHelper = app.getQqShareHelper();
			if (shareHelper != null) {
				shareHelper.logout(context);
			}

			app.clearUserData();
			app.clearUserData();
			app.notifyLoggedOut();

		}
		// The LoginStateEvent is posted only alongside the callback, so a logout with no callback
		// set, or a cancelled one, posts no event.
		if (callback != null && !isCancelled()) {
			EventBus.getDefault().post(new LoginStateEvent());
			callback.onResult(result.result, result.error);
		}
	}

	public LogoutTask setCallback(LoginBaseTask.LoginCallback callback) {
		this.callback = callback;
		return this;
	}

}
