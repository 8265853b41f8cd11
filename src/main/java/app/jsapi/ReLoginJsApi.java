/*
 * Forces a fresh login. A logout task runs first, and when it reports back, the remaining steps
 * run on the UI thread of whichever activity is then on top. Those steps close every activity
 * except the root, tell the root to reset if it is the fixed-navigation screen, open the login
 * screen over it, and restart the new-message timer if it is not running.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.danmaku.ActivityStack;
import app.grab.ui.NewMessageChecker;
import app.task.LoginBaseTask;
import app.task.LogoutTask;
import app.util.AppLogger;

public class ReLoginJsApi extends JsApi {
    public Activity activity;
    public ZhiyueApplication application;
    public static int version = 0;
    public String logTag = "ReLoginJsApi";

    public ReLoginJsApi(Activity activity) {
        super("relogin", version);
        this.activity = activity;
        this.application = ZhiyueApplication.getInstance();
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("测试私信","222");
        LogoutTask task = new LogoutTask(activity);
        task.setCallback(new LoginBaseTask.LoginCallback() {
            @Override
            public void onResult(AppStartup result, Exception ex) {
                Activity currentActivity = ActivityStack.getInstance().getTopActivity();
                // If no activity is on top when logout finishes, none of the steps below run.
                if (currentActivity != null) {
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logVerbose("测试私信","333");
                            try {
                                // Closing the other activities first means the getTopActivity call
                                // below returns the root, which then receives onRelogin and hosts
                                // the login screen.
                                ActivityStack.getInstance().finishAllExceptRoot();
                                Activity activity = ActivityStack.getInstance().getTopActivity();
								if (activity != null && activity instanceof FixNavActivity) {
                                    ((FixNavActivity) activity).onRelogin();
									AppLogger.logVerbose("测试私信","444");
								}
                                if (activity != null) {
                                    AppLogger.logVerbose("测试私信","555");
                                    VipLoginActivity.start(activity);
                                }
                                NewMessageChecker newMessageChecker = application.getNewMessageChecker();
                                if (newMessageChecker != null) {
                                    // The timer starts only when it is not already running, so
                                    // repeated re-logins do not start it twice.
                                    if (!newMessageChecker.isTimerRunning()) {
                                        AppLogger.logVerbose("测试私信","666");
                                        newMessageChecker.startTimer();
                                    }
                                }
                                AppLogger.logVerbose("测试私信","777");
                            } catch (Exception e) {
                                AppLogger.logVerbose("测试私信","888");
                                AppLogger.logWarning(logTag, "强制退出及弹出登录页异常 ", e);
                            }
                        }
                    });
                }
            }
        });
        task.execute();
    }

}
