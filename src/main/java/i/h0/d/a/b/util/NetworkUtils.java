/*
 * Reports the active connection as short text or numeric codes for analytics payloads, and maps
 * the SIM subscriber ID to a carrier code. Each connection query first checks ACCESS_NETWORK_STATE
 * through PermissionUtils2 and reads the active NetworkInfo from ConnectivityManager, treating a
 * missing manager or network like no connection. getNetworkType combines the other two checks: it
 * returns 1 when isNetworkAvailable is false and otherwise the 0, 2 or 3 from getNetworkTypeCode.
 * Except isNetworkAvailable, each method catches failures and returns its fallback value.
 */
package i.h0.d.a.b.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {
    /**
     * Returns "unknown" without the permission, with no active network, or for any type other than
     * Wi-Fi and mobile, such as Ethernet.
     */
    public static String getNetworkName(Context context, boolean subtypeForMobile) {
        String str = "unknown";
        try {
            if (!PermissionUtils2.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                return str;
            }
            NetworkInfo activeNetworkInfo;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                activeNetworkInfo = null;
            }
            if (activeNetworkInfo == null) {
                return str;
            }
            int type = activeNetworkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                return "wifi";
            }
            if (ConnectivityManager.TYPE_MOBILE == type) {
                // When subtypeForMobile is true, a mobile network is reported as its numeric subtype instead of
                // "cellular".
                if (subtypeForMobile) {
                    return String.valueOf(activeNetworkInfo.getSubtype());
                }
                return "cellular";
            }
            return str;
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return str;
    }

    public static int getNetworkType(Context context) {
        try {
            // Being offline, or lacking the permission, gives 1 here before getNetworkTypeCode
            // runs; a connected network that is neither Wi-Fi nor mobile falls through to that
            // method's 0.
            if (!isNetworkAvailable(context)) {
                return 1;
            }
            return getNetworkTypeCode(context);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (PermissionUtils2.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo activeNetworkInfo;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                activeNetworkInfo = null;
            }
            // A network counts only if it is both connected and reported available, so a connected
            // but unavailable network still returns false through the isAvailable result.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                LogUtils2.logErrorIfNotNull("isNetworkAvailable return false");
                return false;
            }
            LogUtils2.logErrorIfNotNull("isNetworkAvailable 111 state: " + activeNetworkInfo.getState() + "    networkInfo.isAvailable(): " + activeNetworkInfo.isAvailable());
            return activeNetworkInfo.isAvailable();
        }
        LogUtils2.logErrorIfNotNull("isNetworkAvailable not have ACCESS_NETWORK_STATE return false");
        return false;
    }

    /**
     * Codes are 2 for Wi-Fi, 3 for mobile and 0 for no permission, no active network, any other
     * type or an error; unlike getNetworkType it does not test that the network is connected.
     */
    public static int getNetworkTypeCode(Context context) {
        try {
            if (!PermissionUtils2.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                return 0;
            }
            NetworkInfo activeNetworkInfo;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                activeNetworkInfo = null;
            }
            if (activeNetworkInfo == null) {
                return 0;
            }
            int type = activeNetworkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                return 2;
            }
            if (ConnectivityManager.TYPE_MOBILE == type) {
                return 3;
            }
            return 0;
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return 0;
    }

    public static int getMobileOperator(Context context) {
        try {
            // Reads the subscriber ID only below Android 10 and with READ_PHONE_STATE; otherwise,
            // or for a null context, the result is 0 without touching TelephonyManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context != null && PermissionUtils2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return 0;
                }
                String subscriberId = telephonyManager.getSubscriberId();
                if (TextUtils.isEmpty(subscriberId)) {
                    return 0;
                }
                // The ID is matched by prefix against three fixed groups, giving 1, 2 or 3 in the
                // order tested; any other non-empty ID gives 4, while 0 means the ID could not be
                // read.
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007") || subscriberId.startsWith("46008")) {
                    return 1;
                }
                if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006") || subscriberId.startsWith("46009")) {
                    return 2;
                }
                if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005") || subscriberId.startsWith("46011")) {
                    return 3;
                }
                return 4;
            }
        } catch (Throwable th) {
            LogUtils2.logException(th);
        }
        return 0;
    }
}
