package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * Editing the user's nickname, avatar and gender (the profile form of
 * VipCodeLoginRegestUserInfoActivity) outside the sign-up flow; requestCode is the caller's.
 */
public class VipEditUserInfoActivity extends VipCodeLoginRegestUserInfoActivity {

    public static void start(Activity activity, User user, int requestCode) {
        Intent intent = new Intent(activity, VipEditUserInfoActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("need_return", true);
        intent.putExtra("isWxLogin", 0);
        activity.startActivityForResult(intent, requestCode);
    }
}
