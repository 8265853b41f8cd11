/*
 * Shows the dialog used when a third-party sign-in is rejected as a duplicate of an existing
 * login. In login mode, the dialog's logout button shows a notice toast and runs a LogoutTask that
 * reports to the given callback. Otherwise it only shows the message with a cancel button.
 */
package app.grab.ui;

import android.app.Activity;
import android.view.View;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.task.LoginBaseTask;
import app.task.LogoutTask;
import app.ui.widget.DialogHelper;
import app.util.ToastUtils2;

public class DuplicateAuthHelper {

    /**
     * Host activity that supplies the string resources, the layout inflater and the context for
     * the dialogs, toasts and the logout task.
     */
    public final Activity activity;

    public DuplicateAuthHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Uses the non-login, text-only form with no callback; the login controller calls it for auth
     * result code 10.
     */
    public void promptDuplicateLogin() {
        promptDuplicateLoginDefault(false);
    }

    public void promptDuplicateLoginDefault(boolean isLogin) {
        showDuplicateLoginDialog(isLogin, null);
    }

    /**
     * isLogin picks the two-button dialog. The callback is used only by the logout path and may be
     * null.
     */
    public void showDuplicateLoginDialog(boolean isLogin, final LoginBaseTask.LoginCallback callback) {

        final String alertMsg = activity.getString(R.string.auth_duplicate_alert_msg);
        final String alertCancel = activity.getString(R.string.auth_duplicate_alert_cancel);
        final String alertLogout = activity.getString(R.string.auth_duplicate_alert_logout);
        final String alertLogoutNotice = activity.getString(R.string.auth_duplicate_alert_logout_notice);
        if (isLogin) {
            DialogHelper.showToggleDialog(activity, activity.getLayoutInflater(), alertMsg, "", alertLogout, alertCancel, false, new DialogHelper.ClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ToastUtils2.showCenteredText(activity, alertLogoutNotice);
                    LogoutTask task = new LogoutTask(activity);
                    task.setCallback(callback);
                    task.execute();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null);
        } else {
            DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), alertMsg, "", alertCancel, false, true, null);

        }

    }

}
