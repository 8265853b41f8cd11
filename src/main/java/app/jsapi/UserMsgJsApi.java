/*
 * Opens a private chat with the user whose id is parameter 0, with an optional source read from
 * parameter 1. Anonymous users are sent to login for a result, with the target id attached. A user
 * who tries to message their own id gets a toast instead. Otherwise the chat opens and the click
 * is recorded twice: once with StatisticalUtil and once with a UserClickCommiter.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.guanquan.R;

import app.chatting.tasklist.ChattingLauncher;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class UserMsgJsApi extends JsApi {
    public Activity activity;
    /**
     * application and model are filled in from the activity on each doJsApi call, not in the
     * constructor.
     */
    public ZhiyueApplication application;
    public ZhiyueModel model;
    public static int paramCount = 1;

    public UserMsgJsApi(Activity activity) {
        super("userMsg", paramCount);
        this.activity = activity;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        application = (ZhiyueApplication) this.activity.getApplication();
        model = application.getZhiyueModel();

        if (model.isUserAnonymous()) {
            // Request code 1 and the MESSAGE entry type go to the login screen together with the
            // target user id.
            VipLoginActivity.startForResult(this.activity, 1, TraceActionCommiterBuilder.RegEntryType.MESSAGE, getUserId());
        } else {
            String userID = model.getUser().getId();
            // nullSafeEquals compares the two ids without throwing when either is null.
            if (StringUtils.nullSafeEquals(getUserId(), userID)) {
                ToastUtils2.showResource(this.activity, R.string.error_dont_send_to_self);
            } else {

                String source = "";
                // The source falls back to "" when parameter 1 is missing or has no text.
                if (StringUtils.hasText(getSource())) {
                    source = getSource();
                }
                ChattingLauncher.openPrivateMp(this.activity, "", source, getUserId());
                StatisticalUtil.logUserAction(getUserId(), "enroll");
                UserClickCommiter commiter = new UserClickCommiter(ZhiyueApplication.getInstance());
                commiter.commit(getUserId(), null);
            }

        }
    }

    public String getUserId() {
        return this.getApiParam2(0);
    }

    public String getSource() {
        return this.getApiParam2(1);
    }
}
