/*
 * Gets an HMS push token and reports it to the server through PushTokenUtils, always on background
 * threads. getPushToken caches the first non-empty token in the static token field, so later calls
 * return it without asking HMS again. reportToken combines fetching with sendToken under the
 * HW_GETTOKEN event. fetchTokenAtStartup makes one attempt and, if that fails, posts
 * retryTokenFiveTimes to the main thread. startTokenPollingForever runs a long polling loop
 * guarded by a static flag, and each fetch also sends analytics events for success, an empty token
 * or an exception.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;

import app.util.AppLogger;
import app.util.StringUtils;

public class HuaweiPushToken {
    /**
     * Set before the polling thread starts and reset nowhere in this class, so
     * startTokenPollingForever starts at most one thread here.
     */
    public static boolean tokenRequested = false;
    /**
     * Cached token. It stays empty until getPushToken gets a non-empty value from HMS, after which
     * HMS is no longer queried.
     */
    public static String token = "";

    public static void startTokenPollingForever() {
        if (tokenRequested) {
            return;
        }
        tokenRequested = true;
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                int i = 0;
                // Reports every two minutes for up to ten million rounds. The result of
                // reportToken is ignored, so a success does not stop the loop. The first
                // exception, including an interrupt during sleep, ends the thread for good.
                while (i < 10000000) {
                    try {
                        AppLogger.logVerbose("HuaWeiHMSPushToken", "getHuaweiPushTokenInifintend  i: " + i);
                        HuaweiPushToken.reportToken();
                        i++;
                        Thread.sleep(120000L);
                    } catch (Exception e) {
                        AppLogger.logInfo("HuaWeiHMSPushToken", "getHuaweiPushTokenInifintend failed, " + e);
                        return;
                    }
                }
            }
        }.start();
    }

    public static void retryTokenFiveTimes() {
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                int i = 0;
                // Runs five rounds and sleeps ten seconds after each one, so the thread lives
                // about 50 seconds. The result is not checked, so every round reports again even
                // after a success.
                while (i < 5) {
                    try {
                        AppLogger.logVerbose("HuaWeiHMSPushToken", "getHuaweiPushTokenIn5Times  i: " + i);
                        HuaweiPushToken.reportToken();
                        i++;
                        Thread.sleep(10000L);
                    } catch (Exception e) {
                        AppLogger.logInfo("HuaWeiHMSPushToken", "getHuaweiPushTokenIn5Times failed, " + e);
                        return;
                    }
                }
            }
        }.start();
    }

    public static boolean reportToken() {
        String pushToken = getPushToken();
        // Short-circuits: with no token nothing is sent and false is returned. Otherwise the
        // result is whether the upload succeeded.
        return StringUtils.hasText(pushToken) && reportTokenEvent(1, pushToken);
    }

    public static boolean reportTokenEvent(int source, String pushToken) {
        // Source 1 maps to HW_GETTOKEN and any other value to HW_ONNEWTOKEN. Every call from this
        // class passes "3" as the push type.
        return PushTokenUtils.sendToken(source == 1 ? "HW_GETTOKEN" : "HW_ONNEWTOKEN", "3", pushToken);
    }

    public static String getPushToken() {
        String pushToken = null;
        try {
            if (StringUtils.hasText(token)) {
                return token;
            }
            ZhiyueApplication application = ZhiyueApplication.getInstance();
            // The app id comes first from the AGConnect configuration bundled with the app. Only
            // when that is blank does it fall back to the device info's HW push app id.
            String appId = AGConnectServicesConfig.fromContext(application).getString("client/app_id");
            AppLogger.logVerbose("HuaWeiHMSPushToken", "getToken  appId: " + appId + "ts: " + System.currentTimeMillis());
            if (StringUtils.isBlank(appId)) {
                String pushAppId = application.getAppContext().getDeviceInfo().getHwPushAppId();
                AppLogger.logVerbose("HuaWeiHMSPushToken", "getToken getHWPushAppId appId: " + pushAppId);
                appId = pushAppId;
            }
            if (StringUtils.isBlank(appId)) {
                AppLogger.logInfo("HuaWeiHMSPushToken", "getToken appId is blank");
                PushTokenUtils.commitUmengEvent("HW_APPID_NULL", "appId: " + appId);
                return null;
            }
            // getToken is a blocking call, which is why every caller in this class runs on a
            // worker thread.
            pushToken = HmsInstanceId.getInstance(application).getToken(appId, "HCM");
            if (StringUtils.hasText(pushToken)) {
                token = pushToken;
                PushTokenUtils.commitUmengEvent("HW_GETTOKEN_SUCCEED", "token: " + pushToken);
                PushTokenUtils.recordUploadResult("3", pushToken, "HW_GETTOKEN_SUCCEED", "token: " + pushToken);
            } else {
                PushTokenUtils.commitUmengEvent("HW_GETTOKEN_EMPTY", "token: " + pushToken);
                PushTokenUtils.recordUploadResult("3", pushToken, "HW_GETTOKEN_EMPTY", "token: " + pushToken);
            }
            AppLogger.logVerbose("HuaWeiHMSPushToken", "getToken token: " + pushToken + " ts: " + System.currentTimeMillis());
            return pushToken;
        } catch (Exception e) {
            AppLogger.logWarning("HuaWeiHMSPushToken", "getToken error, ts:" + System.currentTimeMillis(), e);
            String message = e.getMessage();
            PushTokenUtils.commitUmengEvent("HW_GETTOKEN_EXCEPTION", message);
            PushTokenUtils.recordUploadResult("3", "", "HW_GETTOKEN_EXCEPTION", message);
            return pushToken;
        }
    }

    public static void fetchTokenAtStartup() {
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                try {
                    AppLogger.logVerbose("HuaWeiHMSPushToken", "setGetHuaWeiPushTokenAtApplication  run ");
                    // A false result covers both a missing token and a failed upload. The retry is
                    // posted to the main looper, and from there it starts yet another thread.
                    if (!HuaweiPushToken.reportToken()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                AppLogger.logVerbose("HuaWeiHMSPushToken", "setGetHuaWeiPushTokenAtApplication  getHuaweiPushTokenIn5Times ");
                                HuaweiPushToken.retryTokenFiveTimes();
                            }
                        });
                    }
                } catch (Exception e) {
                    AppLogger.logInfo("HuaWeiHMSPushToken", "setGetHuaWeiPushTokenAtApplication  failed, " + e);
                }
            }
        }.start();
    }
}
