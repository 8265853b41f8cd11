package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * Signing up: an account is created by signing in with a phone and its verify code, so this is
 * the phone login screen opened for a new user; requestCode is the caller's.
 */
public class VipRegisterActivity extends VipLoginActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipRegisterActivity.class), requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        startForResult(activity, requestCode);
    }
}
