/*
 * Gathers device, app, network and hardware facts through static getters that share no state and
 * can be called in any order. Each getter that reads something goes straight to a platform source
 * on every call: Build fields, system services, settings, sysfs files, the package manager or the
 * APK itself. Getters that can fail return a boxed type and turn a missing service or a caught
 * exception into null. The private helpers serve the app-info, memory, CPU-frequency and digest
 * getters.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device facts of FtDeviceFinger.getDeviceInformation. Personal and hardware identifiers and
 * positions (phone number, IMSI, ICCID, IMEI, MAC addresses, Wi-Fi names, cells, location) are not
 * collected: they give null, which leaves them out of the information map.
 */
public final class BasicEquipmentUtils {

    private BasicEquipmentUtils() {
    }

    public static String phoneNumber(Context context) { return null; }

    public static String imsi(Context context) { return null; }

    public static String iccid(Context context) { return null; }

    public static String imei(Context context) { return null; }

    public static String imei2(Context context) { return null; }

    public static String abtmac(Context context) { return null; }

    public static String bssid() { return null; }

    public static String ssid(Context context) { return null; }

    public static String getAps(Context context) { return null; }

    public static String cell(Context context) { return null; }

    public static Double longitude(Context context) { return null; }

    public static Double latitude(Context context) { return null; }

    /**
     * Build.getRadioVersion reads the baseband version, which is null when the system does not
     * know it.
     */
    public static String band() { return Build.getRadioVersion(); }

    public static Integer batteryLevel(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; null only when the
        // service itself is missing.
        return bm == null ? null : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** Battery state: 2 charging, 3 discharging, 4 not charging, 5 full, 1 unknown. */
    public static Integer batteryStatus(Context context) {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything, so there is nothing to unregister.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A broadcast without the status extra gives BATTERY_STATUS_UNKNOWN, that is 1.
        return battery == null ? null : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    /** Milliseconds since boot. */
    public static long up() { return SystemClock.elapsedRealtime(); }

    /** Boot time, epoch milliseconds. */
    public static long boot() { return System.currentTimeMillis() - SystemClock.elapsedRealtime(); }

    /** Milliseconds since boot spent awake. */
    public static long active() { return SystemClock.uptimeMillis(); }

    public static long currentTime() { return System.currentTimeMillis(); }

    /**
     * Whole seconds since the epoch; integer division drops the milliseconds, so 1234999 ms gives
     * 1234.
     */
    public static long t() { return System.currentTimeMillis() / 1000; }

    public static Integer brightness(Context context) {
        try {
            // The raw stored setting, not a percentage; a device that has never stored it throws
            // SettingNotFoundException, which becomes null below.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }
    }

    /** Maximum CPU frequency in kHz, null where unreadable. */
    public static String cpuFreq() {
        // Only cpu0 is read and the text is kept as is, so "2016000" stands for 2016000 kHz, about
        // 2.0 GHz.
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public static String cpuModel() { return Build.HARDWARE; }

    public static String cpuVendor() {
        // Build.SOC_MANUFACTURER exists only from Android 12 (S); older systems fall back to the
        // board name, so what the value means depends on the OS version.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MANUFACTURER : Build.BOARD;
    }

    public static boolean debuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @SuppressWarnings("deprecation")
    public static boolean allowMockLocation(Context context) {
        // Any value other than "0" counts as allowed, including null when the setting is absent,
        // since !"0".equals(null) is true.
        return !"0".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    public static boolean emu(Context context) {
        String fingerprint = Build.FINGERPRINT;
        // A single matching heuristic is enough: a hardware name of "ranchu" alone gives true even
        // if fingerprint and model look like a phone.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }

    /** True when the app runs as the root user. */
    public static boolean isSuperAccount() { return android.os.Process.myUid() == 0; }

    public static String operator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The registered network's MCC followed by its MNC as one digit string, empty when not
        // registered.
        return tm == null ? null : tm.getNetworkOperator();
    }

    public static String serviceProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperatorName();
    }

    /** The number of sensors. */
    public static Integer sensor(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm == null ? null : sm.getSensorList(Sensor.TYPE_ALL).size();
    }

    /** The first non-loopback IPv4 address of the device. */
    public static String ip(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system enumerates them, so with
            // Wi-Fi and mobile both up that order picks the result; a null enumeration makes
            // Collections.list throw, which the catch turns into null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device with only IPv6 gives null.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no address
        }
        return null;
    }

    /** Package name and version name. */
    public static String appinfo(Context context) {
        PackageInfo info = packageInfo(context, 0);
        // The format is "package,version"; a package without versionName yields "package,null"
        // through string concatenation.
        return info == null ? context.getPackageName() : context.getPackageName() + "," + info.versionName;
    }

    public static String bundleVersion(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info == null ? null : info.versionName;
    }

    /** MD5 (hex) of the installed APK. */
    public static String apkMD5(Context context) {
        // The APK at sourceDir is streamed in 8 KB chunks, so it is never held in memory whole;
        // try-with-resources closes the stream on every path.
        try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the n bytes just read are hashed; the last chunk is usually shorter than
                // the buffer.
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 (hex) of the first signing certificate. */
    @SuppressWarnings("deprecation")
    public static String signMD5(Context context) {
        try {
            PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first certificate is hashed, over its encoded bytes from toByteArray.
            return hex(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    public static long totalStorage() {
        // Measures the partition holding the data directory, that is internal app storage, in
        // bytes; external storage is not counted.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static long availableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Available bytes are those usable by apps, which can be fewer than the free blocks the
        // file system reports.
        return stat.getAvailableBytes();
    }

    public static Long totalMemory(Context context) {
        // Each call fills a fresh MemoryInfo, so totalMem and availMem come from separate
        // snapshots when both getters are called.
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? null : info.totalMem;
    }

    public static Long availableMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? null : info.availMem;
    }

    /**
     * Processors currently available to the VM; the number can change while the app runs.
     */
    public static int processorCount() { return Runtime.getRuntime().availableProcessors(); }

    public static String os() { return "android"; }

    public static String osVersion() { return Build.VERSION.RELEASE; }

    public static String deviceName() { return Build.MODEL; }

    public static String brand() { return Build.BRAND; }

    /**
     * Uses the system resources, not the app's, so per-context display overrides are ignored; the
     * factor is dpi over 160, e.g. 440 dpi gives 2.75.
     */
    public static float screenDensity() { return Resources.getSystem().getDisplayMetrics().density; }

    /**
     * Width and height follow the current orientation of the context, so they swap when the screen
     * rotates.
     */
    public static int screenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public static int screenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }

    /**
     * Language and country both come from the JVM default locale at the time of the call, e.g.
     * "en" and "US".
     */
    public static String language(Context context) { return Locale.getDefault().getLanguage(); }

    public static String country(Context context) { return Locale.getDefault().getCountry(); }

    public static String tmZone() { return TimeZone.getDefault().getID(); }

    /** The active network's type name (WIFI, MOBILE, ...), null when offline. */
    @SuppressWarnings("deprecation")
    public static String netName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No connectivity service or no active network gives null; the catch also covers a
            // missing network-state permission.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? null : info.getTypeName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks up this app's own package; flags selects extra data such as signatures, and a lookup
     * failure gives null.
     */
    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    private static String readFirstLine(String path) {
        File file = new File(path);
        // Checking readability first turns an absent or protected sysfs node into null without
        // opening it.
        if (!file.canRead()) {
            return null;
        }
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(file))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff widens the signed byte to 0 to 255, so byte -1 prints as "ff"
            // instead of "ffffffff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
