package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * Binding a phone to the signed-in account (the verify-code screen of
 * VipTougaoBindPhoneVerifyActivity): a request code, the phone to prefill, and the purpose
 * ("bind") come with it; a bound phone ends the screen with RESULT_OK.
 */
public class VipBindPhoneActivity extends VipTougaoBindPhoneVerifyActivity {
    static final String EXTRA_PHONE = "INPUT_PHONE_NUM";
    static final String EXTRA_PURPOSE = "purpose";

    static Intent createIntent(Activity activity, String phone, String purpose) {
        Intent intent = new Intent(activity, VipBindPhoneActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_PURPOSE, purpose);
        return intent;
    }

    public static void startForResult(Activity activity, int requestCode, String phone, String purpose) {
        activity.startActivityForResult(createIntent(activity, phone, purpose), requestCode);
    }

    public static void start(Activity activity, int requestCode, String phone, String purpose) {
        startForResult(activity, requestCode, phone, purpose);
    }

    public static void startBindPhone(Activity activity, int requestCode, String phone, String purpose) {
        startForResult(activity, requestCode, phone, purpose);
    }

    public static void start(Activity activity, String phone, String purpose) {
        activity.startActivity(createIntent(activity, phone, purpose));
    }
}
