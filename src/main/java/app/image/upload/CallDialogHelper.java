/*
 * Shows the call dialog for a phone number once the user is signed in and the caller's own number
 * is known. That number comes first from the "lastPhoneNum" preference and then from the user
 * profile. When neither has one, the phone-binding screen opens and an empty number is used. One
 * static dialog instance is created on the first call and given new parameters on later calls.
 */
package app.image.upload;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.CallDialog;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.tencent.open.utils.Global;

import app.util.AppLogger;
import app.util.StringUtils;

/**
 * 拨打电话诱导框
 */
public class CallDialogHelper {
    /**
     * Static, so every caller and activity shares the same dialog instance.
     */
    public static CallDialog dialog;

    /**
     * Returns "" when the preference store is missing, when binding had to be started, or when any
     * exception occurs.
     */
    public static String getSendPhone(final ZhiyueModel ham, final Activity activity) {
        String telNum = "";
        try {

            SharedPreferences telSp = Global.getSharedPreferences("telPhone", Context.MODE_PRIVATE);
            if (telSp == null)
                return "";

            telNum = telSp.getString("lastPhoneNum", "");
            if (TextUtils.isEmpty(telNum)) {
                if (StringUtils.isBlank(ham.getUser().getPhone())) {
                    // the phone is bound asynchronously, so no number is available yet
                    VipBindPhoneActivity.start(activity, 100, "",
                            "bind");
                } else {
                    telNum = ham.getUser().getPhone();
                }
            }

        } catch (Exception e) {
            AppLogger.logWarning("ShowCallDialog", "GetSendNum error ", e);
        }
        return telNum;
    }


    /**
     * Both entry points pass phone type "0"; showDialog also fills every tracking field with an
     * empty string.
     */
    public static void showDialog(final ZhiyueModel ham, final Activity activity, String phoneNumber) {
        showCallDialog(ham, activity, phoneNumber, "0", "", "", "", "", "", "");
    }
    public static void showDialogWithParams(final ZhiyueModel ham, final Activity activity, String phoneNumber, String serviceid, String commentId,
                                            String bid, String btype, String gtmImpression, String action) {
        showCallDialog(ham, activity, phoneNumber, "0", serviceid, commentId, bid, btype, gtmImpression, action);
    }

    public static void showCallDialog(final ZhiyueModel ham, final Activity activity, String phoneNumber, String phoneType, String serviceid, String commentId,
                                      String bid, String btype, String gtmImpression, String action) {

        // Anonymous users are sent to login and get no dialog.
        if (ham.isUserAnonymous()) {
            VipLoginActivity.start(activity);
            return;
        }

        String sendPhone = getSendPhone(ham, activity);
        if (dialog == null) {
            dialog = CallDialog.newInstance(sendPhone, phoneNumber, phoneType, serviceid, commentId, bid, btype, gtmImpression, action);
        } else {
            dialog.setParams(sendPhone, phoneNumber, phoneType, serviceid, commentId, bid, btype, gtmImpression, action);

        }
        try {
            // The reused instance is removed before it is shown again because it may still be
            // attached from an earlier show. Any exception from either step is swallowed, so the
            // dialog can fail to appear without an error.
            activity.getFragmentManager().beginTransaction().remove(dialog).commit();
            dialog.show(activity.getFragmentManager(), "EditDialog");
        } catch (Exception e) {
        }
    }
}
