package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

/**
 * Help for a user who cannot sign in with the password: sign in with a verify code instead (the
 * screen ends with RESULT_OK and the login opens), or bind a phone first.
 */
public class LoginHelpActivity extends ContentScreenActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginHelpActivity.class), requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("登录遇到问题");
        LinearLayout column = setColumnContent();
        addText(column, "忘记密码时，可以用手机验证码登录，登录后在设置中修改密码。");
        addButton(column, "验证码登录", v -> {
            VipLoginActivity.start(this);
            setResult(RESULT_OK);
            finish();
        });
        addButton(column, "绑定手机号", v -> VipBindPhoneActivity.startForResult(this, 1, "", "bind"));
    }
}
