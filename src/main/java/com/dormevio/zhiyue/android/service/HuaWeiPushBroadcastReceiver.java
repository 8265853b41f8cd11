/*
 * Handles Huawei push callbacks. On a new token it caches the token and the push type in the
 * "RongPushAppConfig" preferences and forwards "HW|token" to the Rong PushService. Depending on a
 * user preference flag, it then either asks HMSAgent to delete the token or uploads it to the
 * server. Incoming payload bytes are decoded as UTF-8, converted to a PushNotificationMessage and
 * rebroadcast inside the app's own package. A blank token or a failed upload ends in
 * toInitOtherPush, which posts to one handler shared by all instances.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.TrackLog;
import com.huawei.hms.support.api.push.PushReceiver;

import io.rong.push.common.RLog;
import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.platform.hms.HMSAgent;
import io.rong.push.rongpush.PushService;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class HuaWeiPushBroadcastReceiver extends PushReceiver {
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first initializes
     * this class, so that thread must have a Looper.
     */
    private static EmptyHandler initOtherPushHandler = new EmptyHandler();

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        LogUtils2.d("HWPushBroadcastReceiver"," huawei onEvent ");
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils2.d("HWPushBroadcastReceiver"," huawei onToken : "+token);

        TrackLog.write("TOKEN is " + token);

        RLog.d("HMSReceiver", "get token successful, token = " + token);

        SharedPreferences sp = context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The default of "" makes a first run with nothing cached take the else branch and write
        // both keys.
        String pushTypeOld = sp.getString("pushType", "");

        // If the cached type is already "HW", only a changed token is rewritten; any other or
        // missing type overwrites both type and token.
        if (pushTypeOld.equals("HW")) {
            String oldToken = sp.getString("token", "");
            if (!oldToken.equals(token)) {
                editor.putString("token", token);
            }
        } else {
            RLog.d("HMSReceiver", "write to cache.");
            editor.putString("pushType", "HW");
            editor.putString("token", token);
        }
        // One asynchronous apply covers both branches; when the type is "HW" and the token is
        // unchanged, the editor holds no changes.
        editor.apply();

        RLog.e("HMSReceiver", "send to pushService.");
        // If starting the service throws, the cached type and token are blanked so that the next
        // onToken call sees no "HW" type and rewrites both.
        try {
            Intent intent = new Intent(context, PushService.class);
            intent.setAction("io.rong.push.intent.action.REGISTRATION_INFO");
            intent.putExtra("regInfo", "HW" + "|" + token);
            context.startService(intent);
        } catch (Exception ex) {
            editor.putString("pushType", "");
            editor.putString("token", "");
            editor.apply();
            RLog.e("HMSReceiver", "SecurityException. Failed to send token to PushService.");
        }

        // This runs whether or not the service start above succeeded.
        if (StringUtils.isNotBlank(token)) {
            ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
            LogUtils2.d("HWPushBroadcastReceiver", "huawei onToken 获取token成功,token= : " + token);

            // When the flag is false, the token is only passed to HMSAgent for deletion with a
            // DeleteTokenCallback holding this receiver and the app, and it is not uploaded here.
            // When the flag is true, the token is uploaded and then saved with the current time.
            if (!app.getUserPrefs().isToHuaweiPushDeleteToken()) {
                LogUtils2.d("HWPushBroadcastReceiver", "huawei ToHuaweiPushDeleteToken is false ");
                HMSAgent.Push.deleteToken(token, new DeleteTokenCallback(this, app));
            } else {
                LogUtils2.d("HWPushBroadcastReceiver", "huawei ToHuaweiPushDeleteToken is true ");
                long toHuaweiPushDeleteTokenStartTime = Calendar.getInstance().getTimeInMillis();

                // The upload runs synchronously on the thread that delivered onToken, before the
                // token and start time are saved.
                commitHuaweiToken(token);
                app.getUserPrefs().setHuaweiPushToken(token);
                app.getUserPrefs().setToHuaweiPushDeleteTokenStartTime(toHuaweiPushDeleteTokenStartTime);
            }

        } else {
            // A blank token is treated like a failed upload.
            toInitOtherPush();
        }
    }
    /**
     * This overload only delegates; all token handling lives in the Bundle overload above.
     */
    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
    }
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        LogUtils2.d("HWPushBroadcastReceiver","huawei onPushMsg");
        String content="";
        RLog.d("HMSReceiver", "onPushMsg");
        // If UTF-8 decoding throws, content stays "" and is still passed to
        // transformToPushMessage.
        try {
            content = new String(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RLog.d("HMSReceiver", "onPushMsg.message content:" + content);
        LogUtils2.d("HWPushBroadcastReceiver","huawei onPushMsgcontent : "+content);
        PushNotificationMessage pushMessage;
        // A parse failure returns early, so no broadcast is sent for that payload.
        try {
            pushMessage = PushUtils.transformToPushMessage(content);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Intent intent = new Intent("io.rong.push.intent.MESSAGE_ARRIVED");
        // Setting the package limits delivery of the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", pushMessage);
        context.sendBroadcast(intent);
        return false;
    }
    private void commitHuaweiToken(String token) {
        try {
            LogUtils2.d("HWPushBroadcastReceiver","huawei is do commit huawei token");
            // The committed flag is cleared before the upload and is never set back to true in
            // this class.
            ZhiyueApplication.getInstance().setPushTokenCommitted(false);

            // The upload result decides the path: a null result, a non-zero code or any exception
            // leads to toInitOtherPush, and only code 0 counts as success.
            ActionMessage actionMessage = ZhiyueApplication.getInstance().getZhiyueModel().commitToken(token,"3");
            if (actionMessage != null) {
                if (actionMessage.getCode() != 0) {
                    toInitOtherPush();
                }else {
                    LogUtils2.d("HWPushBroadcastReceiver"," huawei is complete commit huawei token");
                }
                TrackLog.write("TOKEN upload code is "+actionMessage.getCode());

            } else {
                TrackLog.write("TOKEN upload message is null");
                toInitOtherPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            toInitOtherPush();
        }
    }

    /**
     * Sends an empty message with what = 1 through the handler, so it is queued on that handler's
     * Looper rather than handled inline.
     */
    private void toInitOtherPush() {
        initOtherPushHandler.sendEmptyMessage(1);
    }

    public static class EmptyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

        }
    }
}
