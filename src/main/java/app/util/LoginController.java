package app.util;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/** Whether a user is signed in (not the anonymous user of a fresh install). */
public class LoginController {

    public static boolean isLoggedIn(Context context) {
        ZhiyueApplication app = context == null ? null : (ZhiyueApplication) context.getApplicationContext();
        return app != null && app.getZhiyueModel() != null && !app.getZhiyueModel().isUserAnonymous();
    }
}
