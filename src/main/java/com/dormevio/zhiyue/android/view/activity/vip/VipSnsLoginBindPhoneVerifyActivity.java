package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * After a social-network login: the phone that has to be bound to that account ("TARGET_ID" is
 * the social identity); a bound phone ends the screen with RESULT_OK.
 */
public class VipSnsLoginBindPhoneVerifyActivity extends VipTougaoBindPhoneVerifyActivity {

    public static void startForResult(Activity activity, String identity, int requestCode) {
        Intent intent = new Intent(activity, VipSnsLoginBindPhoneVerifyActivity.class);
        intent.putExtra("TARGET_ID", identity);
        activity.startActivityForResult(intent, requestCode);
    }
}
