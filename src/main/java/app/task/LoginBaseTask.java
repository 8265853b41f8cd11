/*
 * Base class for login tasks. Subclasses supply performLogin, which runs in the background, and
 * any exception it throws is captured in a LoginResult. On the main thread a successful login
 * records the user's VIP flag, marks the user as changed and notifies the model. The callback then
 * gets the startup and the error unless the task was cancelled.
 */
package app.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;

import app.util.UserPrefs;
import app.image.cache.BaseAsyncTask;

/**
 * 登录的基类
 * 
 */
public abstract class LoginBaseTask extends
		BaseAsyncTask<Void, Void, LoginBaseTask.LoginResult> {

	public interface LoginCallback {
		public void onResult(AppStartup result, Exception error);
	}

	/**
	 * After doInBackground, at most one field is set; both stay null if performLogin returns null.
	 */
	public static class LoginResult {

		public AppStartup result = null;
		public Exception  error  = null;
	}

	public final ZhiyueApplication app;
	public LoginCallback           callback;

	public LoginBaseTask(ZhiyueApplication app) {
		this.app = app;
		this.callback = null;
	}

	/**
	 * 做登录的具体操作
	 */
	public abstract AppStartup performLogin() throws Exception;

	@Override
	public LoginResult doInBackground(Void... params) {
		LoginResult result = new LoginResult();

		try {
			result.result = performLogin();
		} catch (Exception e) {
			e.printStackTrace();
			result.error = e;
		}

		return result;
	}

	@Override
	public void onPostExecute(LoginResult result) {
		super.onPostExecute(result);
		// Success needs no error, a non-null startup, and both getAuth and getResult equal to 0.
		// Any other outcome skips the state updates but still reaches the callback.
		if (result.error == null && result.result != null
				&& result.result.getAuth() == 0 && result.result.getResult() == 0) {
			// 登录成功了
			
			//记录是否是VIP
			UserPrefs prefs = app.getUserPrefs();
			// The VIP flag is rewritten on each successful login, true or false, from the model's
			// current user.
			if(app.getZhiyueModel().getUser().isVip()) {
				prefs.setVip(true);
			}else {
				prefs.setVip(false);
			}
			
			app.setUserChanged(true);
			if (app.getZhiyueModel() != null) {
				app.getZhiyueModel().onLoginChanged();
			}

		}
		// A cancelled task skips only the callback; the state updates above have already run.
		if (callback != null && !isCancelled()) {
			callback.onResult(result.result, result.error);
		}
	}

	public LoginBaseTask setCallback(LoginCallback callback) {
		this.callback = callback;
		return this;
	}

}
