/*
 * Returns raw Build fields, plus a text name for the SIM state read from TelephonyManager.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PropSysUtils {


    public static String manufacturer() {
        // These getters return their Build fields as they are, with no null or empty handling.
        return Build.MANUFACTURER;
    }

    public static String board() {
        return Build.BOARD;
    }



    public static String display() {
        return Build.DISPLAY;
    }

    public static String host() {
        return Build.HOST;
    }

    public static  String tags() {
        return Build.TAGS;
    }

    public static String simState(Context context) {
        StringBuffer simState = new StringBuffer();
        try {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simStateKey = tMgr.getSimState();
            // Only the six listed states get a name; any other value leaves the buffer empty.
            switch (simStateKey) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    simState.append("UNKNOWN");
                    break;
                case TelephonyManager.SIM_STATE_ABSENT://无卡状态的表征常量
                    simState.append("ABSENT");
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED://锁定状态的表征常量，需要PUK密码，
                    simState.append("PUK_REQUIRED");
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED://锁定状态的表征常量，需要PIN密码
                    simState.append("PIN_REQUIRED");
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED://锁定状态的表征常量，需要NETWORK_PIN密码解锁
                    simState.append("NETWORK_LOCKED");
                    break;
                case TelephonyManager.SIM_STATE_READY://就绪状态的表征常量，就绪状态代表可以读取SIM卡，使用SIM卡资源。
                    simState.append("READY");
                    break;
            }
            // An empty buffer or any exception ends in the lowercase fallback "unknown", which
            // differs from the "UNKNOWN" returned for SIM_STATE_UNKNOWN.
            if (!TextUtils.isEmpty(simState.toString())) {
                return simState.toString();
            }
        } catch (Exception e) {
        }
        return "unknown";
    }

    public static String usbState(Context context) {
        return null;
    }
}
