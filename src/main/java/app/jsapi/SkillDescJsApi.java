/*
 * Opens the screen for editing the user's skill description with request code 505, filled in with
 * the current value, or opens the login screen for an anonymous user.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class SkillDescJsApi extends JsApi {
    public Activity activity;
    public ZhiyueModel model;
    public static int version = 0;

    public SkillDescJsApi(Activity activity) {
        super("skillDesc", version);
        this.activity = activity;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        // Anonymity is checked on the User object itself, so getUser must not return null here.
        if (model.getUser().isAnonymous()) {
            VipLoginActivity.start(activity);
            return;
        }

        User user = model.getUser();
        WhatICanDoActivity.start(activity, 505, user.getSkillDesc());
    }

}
