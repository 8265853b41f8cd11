/*
 * Detects the phone vendor and ROM traits from Android system properties, read through reflection
 * on the hidden SystemProperties class, from a Huawei BuildEx class and from TelephonyManager.
 * isHuawei combines the manufacturer string with getEmuiVersion. isMiui picks between reflection
 * and BuildProp by API level. harmonyState is shared static state that lets later isHarmonyOs
 * calls skip the reflective lookup.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Method;

public class PhoneUtils {
    private static final String TAG = "PhoneUtils";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.code";
    private static final String KEY_VERSION_MIUI2 = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_MIUI3 = "ro.miui.internal.storage";
    /** Cached HarmonyOS check: -1 unknown, 0 no, 1 yes. */
    public static int harmonyState = -1;

    /**
     * Invokes the one-argument SystemProperties.get by reflection; an empty result and any
     * exception both end in an empty string, so callers cannot tell a missing property from a
     * failed lookup.
     */
    public static String getEmuiVersion() {
        String emuiVersion = "";
        Class[] classes = new Class[] { String.class };
        Object[] values = new Object[] { "ro.build.version.emui" };
        try {
            Class clz = Class.forName("android.os.SystemProperties");

            Method method = clz.getDeclaredMethod("get", classes);
            emuiVersion = (String) method.invoke(clz, values);

            AppLogger.logVerbose(TAG, "get EMUI version is:" + emuiVersion);
            if (!TextUtils.isEmpty(emuiVersion)) {
                return emuiVersion;
            }
        } catch (Exception e) {
            AppLogger.logWarning(TAG, " getEmuiVersion wrong", e);
        }
        return "";
    }

    /**
     * Keeps only the last 11 characters of a longer number, so a 14-character value loses its
     * first 3. A null from getLine1Number is returned unchanged, while a missing service or a
     * refused permission is caught and yields an empty string.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNume = tManager.getLine1Number();
            if (!TextUtils.isEmpty(phoneNume) && phoneNume.length() > 11) {
                phoneNume = phoneNume.substring(phoneNume.length() - 11);
            }

            return phoneNume;
        } catch (Exception e) {
            AppLogger.logWarning(TAG, " getPhoneNume error ", e);
        }
        return "";
    }

    /**
     * Uses the two-argument get so the platform supplies defaultValue for an unset key; a
     * reflection failure also returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            return (String) method.invoke(spClz, key, defaultValue);
        } catch (Exception e) {
            /* ignore */
        }

        return defaultValue;
    }

    public static boolean isHarmonyOs() {
        try {
            // Once a lookup has run, the cached 1 or 0 answers without reflection.
            if (harmonyState >= 0) {
                return harmonyState == 1;
            }

            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            boolean isHarmony = "harmony".equalsIgnoreCase(osBrand.toString());
            harmonyState = isHarmony ? 1 : 0;

            return isHarmony;
        } catch (Throwable e) {
            AppLogger.logWarning(TAG, " isHarmonyOs error ", e);

            // A failure is cached as 0, so later calls return false without retrying.
            harmonyState = 0;
            return false;
        }
    }

    /**
     * Matches the lowercased manufacturer against huawei, honor and nova. The EMUI property is
     * read only when the manufacturer is not huawei, and any EMUI version counts as Huawei
     * whatever the manufacturer.
     */
    public static boolean isHuawei() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if (StringUtils.hasText(manufacturer) && StringUtils.nullSafeEquals(manufacturer.toLowerCase(), "HUAWEI".toLowerCase())) {
            return true;
        }

        if (StringUtils.hasText(getEmuiVersion())) {
            return true;
        }

        if (StringUtils.hasText(manufacturer) && StringUtils.nullSafeEquals(manufacturer.toLowerCase(), "HONOR".toLowerCase())) {
            return true;
        }

        if (StringUtils.hasText(manufacturer) && StringUtils.nullSafeEquals(manufacturer.toLowerCase(), "nova".toLowerCase())) {
            return true;
        }

        return false;
    }

    public static boolean isMiui() {
        try {
            // Above N_MR1 the properties come through reflection, where an empty string means
            // absent; older levels parse them with BuildProp, where null means absent. Any one of
            // the three MIUI keys is enough.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_MIUI, "")) || !TextUtils.isEmpty(getSystemProperty(KEY_VERSION_MIUI2, ""))
                        || !TextUtils.isEmpty(getSystemProperty(KEY_VERSION_MIUI3, "")));
            } else {
                BuildProp buildProp = BuildProp.create();
                boolean isMiui = buildProp.getProperty(KEY_VERSION_MIUI, null) != null || buildProp.getProperty(KEY_VERSION_MIUI2, null) != null
                        || buildProp.getProperty(KEY_VERSION_MIUI3, null) != null;
                if (isMiui) {
                    return true;
                }
            }

        } catch (IOException ignored) {
        }

        // Reached when no key is found on older levels or BuildProp throws an IOException.
        return false;
    }

    /**
     * Returns exactly what isMiui returns.
     */
    public static boolean isMiuiDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        boolean isMiui = isMiui();
        if (isMiui) {
            return true;
        }

        return false;
    }
}
