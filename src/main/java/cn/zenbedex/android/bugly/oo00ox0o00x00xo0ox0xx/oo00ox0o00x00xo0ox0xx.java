/*
 * Keeps app identity values in static fields that a static block seeds through a helper. The
 * three-argument overload then overwrites them with the channel, app key, package name and version
 * name, and the getters read them back. Call that overload before the getters, or they return only
 * the seeded values.
 */
package cn.zenbedex.android.bugly.oo00ox0o00x00xo0ox0xx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.shell.oo00ox0o00x00xo0ox0xx.oxo00ooxo;

import java.util.Arrays;

public class oo00ox0o00x00xo0ox0xx {
    public static String oo00ox0o00x00xo0ox0xx;
    public static String xxo0o0ox0oxxoo;
    public static String xo0o0ox0xx;
    public static String xxo000000xxxoo00;

    static {
        oo00ox0o00x00xo0ox0xx = oxo00ooxo.oo00ox0o00x00xo0ox0xx("", "", "");
        xxo0o0ox0oxxoo = oxo00ooxo.oo00ox0o00x00xo0ox0xx("", "", "");
        xo0o0ox0xx = oxo00ooxo.oo00ox0o00x00xo0ox0xx("", "", "");
        xxo000000xxxoo00 = oxo00ooxo.oo00ox0o00x00xo0ox0xx("", "", "");
    }

    public static int oo00ox0o00x00xo0ox0xx() {
        // Yields 1 when the stored app key equals the package name, and 2 otherwise.
        return xxo0o0ox0oxxoo() ? 1 : 2;
    }

    public static void oo00ox0o00x00xo0ox0xx(final Context context, final String appKey, final String channelId) {
        xo0o0ox0xx = channelId;
        xxo000000xxxoo00 = appKey;
        oo00ox0o00x00xo0ox0xx = context.getPackageName();
        try {
            // If the package lookup fails, the exception is printed and the version field keeps
            // its earlier value.
            xxo0o0ox0oxxoo = context.getPackageManager().getPackageInfo(oo00ox0o00x00xo0ox0xx, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String oxo00ooxo() {
        return xxo0o0ox0oxxoo;
    }

    /**
     * Returns the package name captured by the three-argument overload.
     */
    public static String x00o0x0x0xx0() {
        return oo00ox0o00x00xo0ox0xx;
    }

    public static String xo000xxo0x0xoo0x0ooo0() {
        // From API 21 this lists every supported ABI, for example "[arm64-v8a, armeabi-v7a]".
        // Older devices report the primary and secondary ABI instead.
        return (Build.VERSION.SDK_INT >= 21) ? Arrays.toString(Build.SUPPORTED_ABIS) : Arrays.toString(new String[] { Build.CPU_ABI, Build.CPU_ABI2 });
    }

    /**
     * Returns the app key stored by the three-argument overload; the channel ID comes from
     * xxo000000xxxoo00().
     */
    public static String xo0o0ox0xx() {
        return xxo000000xxxoo00;
    }

    public static String xxo000000xxxoo00() {
        return xo0o0ox0xx;
    }

    public static boolean xxo0o0ox0oxxoo() {
        // The isEmpty check runs first, so a null or empty app key yields false without calling
        // equals.
        return !TextUtils.isEmpty(xxo000000xxxoo00) && xxo000000xxxoo00.equals(oo00ox0o00x00xo0ox0xx);
    }
}
