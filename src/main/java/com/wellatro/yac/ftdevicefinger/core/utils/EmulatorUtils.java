/*
 * Offers independent boolean checks that each look for one sign of an emulated Android device. The
 * signs are build property values, known device files or sockets, telephony identifiers that match
 * fixed lists, the network operator name, and a driver name in two proc files. The static arrays
 * hold the values these checks compare against. No check depends on another or on any call order.
 * Each check returns true on the first match and false otherwise, and callers combine the results
 * themselves.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EmulatorUtils {
    /**
     * emulator check.
     */
    public static final String[] known_pipes = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };
    public static final String[] known_geny_files = {
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };
    /**
     * Compared case-insensitively against the IMEI read for slot 0 in hasKnownDeviceId.
     */
    public static final String[] known_device_ids = {
            "000000000000000"
            , "e21833235b6eef10"
            , "012345678912345"
    };
    public static final String[] known_imsi_ids = {
            "310260000000000"
    };

    /**
     * Each entry is matched against the whole phone number string, ignoring case, so a number with
     * a prefix or separators does not match.
     */
    public static final String[] known_numbers = {
            "15555215554", "15555215556", "15555215558", "15555215560",
            "15555215562", "15555215564", "15555215566", "15555215568",
            "15555215570", "15555215572", "15555215574", "15555215576",
            "15555215578", "15555215580", "15555215582", "15555215584"
    };
    public static final String[] known_qemu_drivers = {
            "goldfish"
    };
    public static final String[] known_files = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };


    public static boolean hasEmulatorBuild() {
        // compareTo(...) == 0 is an exact, case-sensitive equality test, so a BRAND of "Generic"
        // or "generic_x86" does not match; any one of the six fields matching makes the result
        // true.
        return android.os.Build.BOARD.compareTo("unknown") == 0 || android.os.Build.BRAND.compareTo("generic") == 0
                || android.os.Build.DEVICE.compareTo("generic") == 0 || android.os.Build.MODEL.compareTo("sdk") == 0
                || android.os.Build.PRODUCT.compareTo("sdk") == 0
                || android.os.Build.HARDWARE.compareTo("goldfish") == 0;
    }

    public static boolean hasPipes() {
        for (String pipe : known_pipes) {
            File qemu_socket = new File(pipe);
            if (qemu_socket.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGenyFiles() {
        for (String file : known_geny_files) {
            File geny_file = new File(file);
            if (geny_file.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasKnownDeviceId(Context context) {
        // Only slot 0 is read; if it yields null, equalsIgnoreCase returns false for every entry
        // and the result is false.
        String deviceId = DeviceUtils.INSTANCE.getImei(context, 0);

        for (String known_deviceId : known_device_ids) {
            if (known_deviceId.equalsIgnoreCase(deviceId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasKnownPhoneNumber(Context context) {
        String phoneNumber = BasicEquipmentUtils.phoneNumber(context);
        if (!TextUtils.isEmpty(phoneNumber)) {
            for (String number : known_numbers) {
                if (number.equalsIgnoreCase(phoneNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasKnownImsi(Context context) {
        String imsi = BasicEquipmentUtils.imsi(context);
        if (!TextUtils.isEmpty(imsi)) {
            for (String imsi_id : known_imsi_ids) {
                if (imsi_id.equalsIgnoreCase(imsi)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isOperatorNameAndroid(Context context) {
        // A null operator name gives false, because equalsIgnoreCase(null) returns false.
        String szOperatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        return "android".equalsIgnoreCase(szOperatorName);
    }


    public static boolean hasQEmuDrivers() {
        File[] arrfile = new File[]{
                new File("/proc/tty/drivers")
                , new File("/proc/cpuinfo")};
        for (File f : arrfile) {
            if (f.exists() && f.canRead()) {
                // Only one read call into a 1024-byte buffer is made, so only the start of each
                // file is searched; if reading fails, the buffer stays all zero bytes and no
                // driver name can match.
                byte[] data = new byte[1024];
                try {
                    InputStream is = new FileInputStream(f);
                    is.read(data);
                    is.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Decoded with the platform default charset; unread trailing bytes remain NUL
                // characters, which do not affect contains.
                String driversContent = new String(data);
                for (String known_qemu_driver : known_qemu_drivers) {
                    if (!driversContent.contains(known_qemu_driver)) continue;
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasQEmuFiles() {
        for (String pipe : known_files) {
            File qemu_file = new File(pipe);
            if (qemu_file.exists()) {
                return true;
            }
        }
        return false;
    }

}
