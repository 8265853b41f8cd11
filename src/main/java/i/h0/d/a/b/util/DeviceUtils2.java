/*
 * Reads device and app facts for analytics reports from Android and Java APIs, one static method
 * per field, with no shared state. Several readers turn a missing value or a caught exception into
 * an empty string. The Build fields and display metrics are returned as the platform gives them.
 */
package i.h0.d.a.b.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/** Device and app fields for the analytics reports; a field that cannot be read is "". */
public class DeviceUtils2 {

    public static String getAppVersion(Context context) {
        try {
            // Flags of 0 ask only for the basic package info; a failed lookup, such as the package
            // not being found, is caught below and gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString gives null when the setting is absent, which is mapped to "".
        return id == null ? "" : id;
    }

    /** Only readable with the phone-state permission, and not at all from Android 10 on. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // From API 29 on the permission is not even checked; below that, a missing
        // READ_PHONE_STATE grant also returns "" before the telephony service is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw a SecurityException, a RuntimeException caught below.
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** e.g. "zh-CN". */
    public static String getSystemLanguage(Context context) {
        // Joins the language and country codes with a dash, e.g. "zh" and "CN" give "zh-CN"; a
        // locale without a country gives "zh-".
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /** The hardware address of the wlan interface as "aa:bb:...", "" when there is none. */
    public static String getMacAddress(Context context) {
        try {
            // Only the first interface named wlan0 (any case) with a hardware address is used. A
            // SocketException from the enumeration is logged and the method returns "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || address == null) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : address) {
                    // %02x prints a byte as two lowercase hex digits, a negative byte as its
                    // unsigned value (-1 gives "ff"). The colon goes only before non-first bytes,
                    // so {0x02, 0xAB} becomes "02:ab".
                    text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return "";
    }
}
