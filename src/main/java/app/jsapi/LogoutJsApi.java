/*
 * Handles the logout script call by running an asynchronous logout task and closing screens from
 * its callback. On failure the error is shown as a toast and nothing is closed. On success, the
 * screen below the current one is finished with result code 2 when it is the settings screen, and
 * then the current activity is finished.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;

import app.util.AppLogger;
import app.util.ToastUtils2;
import app.danmaku.ActivityStack;
import app.task.LoginBaseTask;
import app.task.LogoutTask;

/**
 * 退出登录
 * 
 */

public class LogoutJsApi extends JsApi {

	public static int typeCode = 0;

	public Activity activity;

	public LogoutJsApi(Activity activity) {
		super("logout", typeCode);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {

		AppLogger.logVerbose("LogoutJsApi", "doJsApi");

        LogoutTask logoutTask = new LogoutTask(activity);
        logoutTask.setCallback(new LoginBaseTask.LoginCallback() {

            @Override
            public void onResult(AppStartup appStartup, Exception ex) {

                if (ex != null){
                    ToastUtils2.showError(activity,ex);

                }
                else {
                    try {
                        // This check runs before this activity is finished, so any throw here is
                        // only logged and the activity stays open.
                        Activity acc = ActivityStack.getInstance().getPreviousActivity();
                        if (acc instanceof SettingActivity) {
                            acc.setResult(2);

                            acc.finish();
                        }
						activity.finish();
                    } catch (Throwable content) {
                        AppLogger.logWarning("LogoutJsApi", "doJsApi error ", content);
                    }
                }
            }

        });
        logoutTask.execute();


	}

}
