/*
 * Produces a stable device fingerprint and keeps it in encrypted form in two places: a
 * SharedPreferences file and an IFingerStorage backend chosen once at class load. getDeviceFinger
 * is the public entry point, and it prefers the in-memory value, then an id read from the backend,
 * then the preferences copy. Only when none of these decrypts does saveDeviceFinger build and
 * encrypt a new fingerprint. encryptId and deviceFinger are static fields shared by these methods,
 * so decryptDeviceId must run after encryptId is set, and it overwrites deviceFinger.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellatro.yac.ftdevicefinger.core.FtFingerApp;
import com.wellatro.yac.ftdevicefinger.core.scrypt.AESCryptUtils;
import com.wellatro.yac.ftdevicefinger.core.storage.AndroidQFingerStorage;
import com.wellatro.yac.ftdevicefinger.core.storage.FingerStorage;
import com.wellatro.yac.ftdevicefinger.core.storage.IFingerStorage;
import com.wellatro.yac.ftdevicefinger.core.utils.androidq.AndroidQStorageUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FtFingerUtils {
    public static final FtFingerUtils INSTANCE = new FtFingerUtils();
    /**
     * Taken from FtFingerApp when this class initializes; every preference and storage call here
     * depends on it.
     */
    public static final Context context = FtFingerApp.INSTANCE.getContext();
    public static String encryptId;
    public static String deviceFinger;
    public static IFingerStorage fingerStorage = null;

    static {
        // On Android 10 and later, when hasExternal reports false, the Q-specific backend is used;
        // otherwise the general one is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AndroidQStorageUtils.INSTANCE.hasExternal()) {
            fingerStorage = new AndroidQFingerStorage();
        } else {
            fingerStorage = new FingerStorage();
        }
    }

    private FtFingerUtils() {
    }

    private final void commitString(String key, String value) {
        try {
            SharedPreferenceUtil.getInstance().putString(context, "FtDeviceFinger", 0, key, value);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private final String getString(String key, String defaultValue) {
        return SharedPreferenceUtil.getInstance().getString(context, "FtDeviceFinger", 0, key, defaultValue);
    }

    private final void commitBoolean(String key, boolean value) {
        SharedPreferenceUtil.getInstance().putBoolean(context, "FtDeviceFinger", 0, key, value);
    }

    private final boolean getBoolean(String key, boolean defaultValue) {
        return SharedPreferenceUtil.getInstance().getBoolean(context, "FtDeviceFinger", 0, key, defaultValue);
    }

    public final String getDeviceFinger() {
        boolean external_synced = getBoolean("external_synced", false);
        // Once the backend copy has been adopted and a fingerprint is cached, the backend is only
        // asked to check the stored id before the cached value is returned.
        if (external_synced && !TextUtils.isEmpty(deviceFinger)) {
            IFingerStorage iFingerStorage = fingerStorage;
            if (iFingerStorage != null) {
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (encryptId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    iFingerStorage.check(context, encryptId);
                }
            }
            return deviceFinger;
        }
        if (!external_synced) {
            IFingerStorage iFingerStorage = fingerStorage;
            // A null context or backend leaves encryptId null, so decryptDeviceId returns false
            // and control falls through to the preferences copy.
            encryptId = context == null || iFingerStorage == null ? null : iFingerStorage.readEncryptId(context);
            if (decryptDeviceId()) {
                // Marks the backend copy as adopted and mirrors it into preferences, so later
                // calls skip the backend read.
                commitBoolean("external_synced", true);
                if (encryptId != null) {
                    INSTANCE.commitString("device_finger", encryptId);
                }
                IFingerStorage iFingerStorage2 = fingerStorage;
                if (iFingerStorage2 != null) {
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (encryptId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        iFingerStorage2.check(context, encryptId);
                    }
                }
                return deviceFinger;
            }
        }

        // Reached when already synced with nothing cached, or when the backend id was missing or
        // did not decrypt; an absent key yields an empty string, which decryptDeviceId rejects.
        encryptId = getString("device_finger", "");
        LogUtilKt.getFtLog().print("----->share:" + encryptId);
        if (decryptDeviceId()) {
            IFingerStorage iFingerStorage3 = fingerStorage;
            if (iFingerStorage3 != null) {
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (encryptId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    iFingerStorage3.check(context, encryptId);
                }
            }
            return deviceFinger;
        } else {
            // No stored id decrypted, so a new fingerprint is generated; saveDeviceFinger does
            // nothing if deviceFinger already holds a value.
            saveDeviceFinger();
            return deviceFinger;
        }
    }

    private final void saveDeviceFinger() {
        try {
            if (!TextUtils.isEmpty(deviceFinger)) {
                return;
            }
            deviceFinger = DeviceUtils.INSTANCE.getDeviceFinger();
            // This local variable shadows the static field and is final so that the background
            // thread below can capture it.
            final String encryptId = AESCryptUtils.encrypt("AES_KEY_PLACEHOLDER", deviceFinger);
            this.encryptId = encryptId;
            if (encryptId != null) {
                // Preferences are written before the thread starts, so the preferences copy exists
                // even while the backend write is still pending.
                INSTANCE.commitString("device_finger", encryptId);
                (new Thread(new Runnable() {
                    public final void run() {
                        if (FtFingerUtils.context != null) {
                            IFingerStorage storge = FtFingerUtils.fingerStorage;
                            if (storge != null) {
                                storge.saveEncryptId(FtFingerUtils.context, encryptId);
                            }

                        }

                    }
                })).start();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private final boolean decryptDeviceId() {
        try {
            if (!TextUtils.isEmpty(encryptId)) {
                LogUtilKt.getFtLog().d("---->", "decryptDeviceId: " + encryptId);
                // Success means the decrypted text is non-empty; an empty result returns false but
                // still overwrites deviceFinger.
                deviceFinger = AESCryptUtils.decrypt("AES_KEY_PLACEHOLDER", encryptId);
                return !TextUtils.isEmpty(deviceFinger);
            } else {
                return false;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception propagates unchanged;
        // the RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
