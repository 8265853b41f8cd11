/*
 * Gates an action behind login or phone binding. checkAndProceed either calls the callback's
 * onSuccess at once or starts a login or bind screen for result. The hosting activity must forward
 * its onActivityResult here, where the request code tells a login result from a bind result and
 * the callback gets onSuccess or onFailed. Which screen opens depends on the application's member
 * mode and on the current user from ZhiyueModel.
 */
package app.secondhand.ui;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

/**
 * 链接登录、绑定校验
 *
 */

public class LoginBindGuard {

    public final ZhiyueModel model;
    public final Callback callback;
    public final int loginRequestCode;
    public final int bindRequestCode;
    public ZhiyueApplication application;
    public Activity activity;

    public String traceSource="";

    public interface Callback {
        void onSuccess();

        void onFailed();
    }

    public LoginBindGuard(Activity activity, int requestCode, Callback callback) {
        this.activity = activity;
        // The offsets keep the guard's codes apart from the caller's base: a base of 100 gives 101
        // for login and 102 for bind.
        this.loginRequestCode = requestCode + 1;
        this.bindRequestCode = requestCode + 2;
        this.callback = callback;
        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();
    }

    public LoginBindGuard(Activity activity, int requestCode, Callback callback,String traceSource) {
        this.activity = activity;
        this.loginRequestCode = requestCode + 1;
        this.bindRequestCode = requestCode + 2;
        this.callback = callback;
        this.traceSource = traceSource;
        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();
    }

    public final boolean needsBinding() {
        // True for any anonymous user, and also for a signed-in user without a binding.
        return model.getUser().isAnonymous() || !model.getUser().isBinded();
    }

    public final boolean isAnonymousUser() {
        if (!model.getUser().isAnonymous()) {
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == loginRequestCode) {
            if (callback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }
        } else if (requestCode == bindRequestCode) {
            if (callback != null) {
                // The bind flow counts RESULT_FIRST_USER as success, unlike the login flow's
                // RESULT_OK.
                if (resultCode == Activity.RESULT_FIRST_USER) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }

        }
    }

    public void checkAndProceed() {
        if (application.isMemberMode()) {
            if (isAnonymousUser()) { // 未登录 需要登录
                // 去登录
                VipLoginActivity.startForResult(activity, true, loginRequestCode, TraceActionCommiterBuilder.buildTrace("", TraceActionCommiterBuilder.RegEntryType.POST.getValue(), traceSource, null, String.valueOf(loginRequestCode)));
                return;
            }

        } else {
            // Outside member mode, an anonymous user goes to the login screen under
            // bindRequestCode, so its result is judged by RESULT_FIRST_USER.
            if (isAnonymousUser()) { // 匿名登录
                // 去注册+
                VipLoginActivity.startForResult(activity, false, bindRequestCode, TraceActionCommiterBuilder.buildTrace("", TraceActionCommiterBuilder.RegEntryType.POST.getValue(), traceSource, null, String.valueOf(bindRequestCode)));
                return;
            } else if (needsBinding()) { // 未绑定 需要绑定
                // The phone-binding screen reports under loginRequestCode, so RESULT_OK from it
                // counts as success.
                VipBindPhoneActivity.startForResult(activity, loginRequestCode,null,"bind");
                return;
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
