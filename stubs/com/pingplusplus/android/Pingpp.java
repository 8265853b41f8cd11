// Stand-in for the Ping++ payment SDK (not served): every payment answers "cancel" (unpaid).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * createPayment opens PaymentActivity, which at once returns RESULT_OK with the extras
 * pay_result, error_msg and extra_msg to the caller's onActivityResult(REQUEST_CODE_PAYMENT).
 * The answer is "cancel" unless a test set another one with setTestAnswer.
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1BE1;

    static String answer = "cancel";

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE_PAYMENT);
    }

    /** For tests only: the pay_result the next payments answer ("success", "fail", "cancel"). */
    public static void setTestAnswer(String payResult) {
        answer = payResult;
    }
}
