/*
 * Uploads push tokens to the server and reports each outcome as a Umeng analytics event. sendToken
 * remembers the last token and push type in static fields, then calls uploadToken. uploadToken
 * commits the token through the application model and builds an event name by appending _UPLOADED
 * or _UPLOAD_FAILED to the given one. sendTokenRepeatedly starts a background loop that resends
 * the same token every two minutes, at most one loop per event name. Analytics events are built on
 * the main thread from device and version details.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.umeng.analytics.MobclickAgent;

import app.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushTokenUtils {
    /**
     * Event names that already have a repeating sender. Entries are only ever added, and the reads
     * and writes in sendTokenRepeatedly hold the class lock.
     */
    public static List<String> sentEvents = new ArrayList();
    /**
     * Last values passed to sendToken. They are set before the upload and kept even when the
     * upload fails.
     */
    public static String token;
    public static String pushType;

    public static List getSentEvents() {
        return sentEvents;
    }

    public static void commitUmengEvent(final String eventId, final String error) {
        try {
            // Posting to the main looper lets callers on worker threads fire events. The outer
            // catch only covers a failure to post; the inner one covers failures while reading
            // device details or sending.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        AppLogger.logVerbose("PushTokenUtils", "commitUmeng run  eventId: " + eventId + "   error:" + error);
                        AppContext appContext = ZhiyueApplication.getInstance().getAppContext();
                        // Each event carries the error text plus the device id, IMEI, Android id
                        // and the two version strings from the app context.
                        HashMap hashMap = new HashMap();
                        hashMap.put("error", error);
                        hashMap.put("device", appContext.getDeviceId());
                        hashMap.put("imei", appContext.getPhoneIMEI());
                        hashMap.put("androidID", appContext.getAndroidId());
                        hashMap.put("ver", appContext.getVersion());
                        hashMap.put("appVer", appContext.getAppInfo().getVersionName());
                        MobclickAgent.onEventObject(ZhiyueApplication.getInstance(), eventId, hashMap);
                    } catch (Exception e) {
                        AppLogger.logWarning("PushTokenUtils", "commitUM run error ", e);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning("PushTokenUtils", "commitUM run ", e);
        }
    }

    public static String getToken() {
        return token;
    }

    public static String getPushType() {
        return pushType;
    }

    /**
     * The synchronized method only covers starting the thread. The duplicate check runs later
     * inside the thread under the same class lock, so two quick calls with one event name still
     * start only one loop.
     */
    public static synchronized void sendTokenRepeatedly(final String eventName, final String type, final String pushToken) {
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                try {
                    synchronized (PushTokenUtils.class) {
                        if (PushTokenUtils.getSentEvents().contains(eventName)) {
                            return;
                        }
                        PushTokenUtils.getSentEvents().add(eventName);
                    }
                    AppLogger.logVerbose("PushTokenUtils", "sendPushTokenInifintend  eventName: " + eventName + "   pushType: " + type + "   token: " + pushToken);
                    int i = 0;
                    // Up to 100000 uploads two minutes apart. The result of sendToken is ignored,
                    // so a success does not stop the loop. An interrupt ends the loop without
                    // removing the event name, so that name cannot start a new loop.
                    while (i < 100000) {
                        AppLogger.logVerbose("PushTokenUtils", "sendPushTokenInifintend  i: " + i);
                        PushTokenUtils.sendToken(eventName, type, pushToken);
                        i++;
                        Thread.sleep(120000L);
                    }
                } catch (Exception e) {
                    AppLogger.logInfo("PushTokenUtils", "sendPushTokenInifintend failed, " + e);
                }
            }
        }.start();
    }

    public static boolean sendToken(String eventName, String type, String pushToken) {
        pushType = type;
        token = pushToken;
        Log.d("PushTokenUtils", "sendToken: token: " + pushToken + " pushType:" + type);
        return uploadToken(eventName, type, pushToken, false);
    }

    public static boolean uploadToken(String eventName, String type, String pushToken, boolean commitFlag) {
        String detail;
        boolean uploaded = false;
        // Example: eventName HW_GETTOKEN gives HW_GETTOKEN_UPLOAD_FAILED here and
        // HW_GETTOKEN_UPLOADED on success.
        String failedEvent = eventName + "_UPLOAD_FAILED";
        try {
            AppLogger.logVerbose("PushTokenUtils", "sendToken eventName: " + eventName + "   pushType: " + type + "  token: " + pushToken);
            ActionMessage commitTokenNoCatch = ZhiyueApplication.getInstance().getZhiyueModel().commitTokenNoCatch(pushToken, type, commitFlag);
            // Only a non-null message with code 0 counts as uploaded. A null message is reported
            // as "send delay", and other codes are reported with their message and HTTP status.
            if (commitTokenNoCatch == null || commitTokenNoCatch.getCode() != 0) {
                detail = (commitTokenNoCatch == null ? "send delay" : "Message: " + commitTokenNoCatch.getMessage() + "   || HttpStatusCode: " + commitTokenNoCatch.getHttpStatusCode()) + "  || token: " + pushToken;
                commitUmengEvent(failedEvent, detail);
                recordUploadResult(type, pushToken, failedEvent, detail);
            } else {
                uploaded = true;
                String uploadedEvent = eventName + "_UPLOADED";
                commitUmengEvent(uploadedEvent, "token: " + pushToken);
                recordUploadResult(type, pushToken, uploadedEvent, "");
                AppLogger.logVerbose("PushTokenUtils", "initHuaWeiPush HuaWeiPush commit id code " + commitTokenNoCatch.getCode() + "--" + ("message --" + commitTokenNoCatch.getMessage()));
            }
        } catch (Exception e) {
            // Exceptions from the commit are caught and turned into a failed event, so callers get
            // false rather than a throw.
            AppLogger.logWarning("PushTokenUtils", "sendToken error ", e);
            String errorDetail = e.getMessage() + "  || token: " + pushToken;
            commitUmengEvent(failedEvent, errorDetail);
            recordUploadResult(type, pushToken, failedEvent, errorDetail);
        }
        return uploaded;
    }

    public static void recordUploadResult(String type, String pushToken, String eventName, String detail) {
    }
}
