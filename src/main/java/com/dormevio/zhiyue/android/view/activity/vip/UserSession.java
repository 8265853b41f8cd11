package com.dormevio.zhiyue.android.view.activity.vip;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * The signed-in state of the app's user: a user that is not anonymous counts as logged in.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        return model != null && model.getUser() != null && !model.isUserAnonymous();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }
}
