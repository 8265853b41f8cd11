package com.wellatro.yac.ftdevicefinger.core.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.wellatro.yac.ftdevicefinger.core.FtFingerApp
import java.util.UUID

/**
 * Identifiers of the device. Hardware ids that need the phone permission are given only when the
 * app holds it and the system still hands them out.
 */
object DeviceUtils {

    /** A new random fingerprint (32 hex characters); FtFingerUtils stores it. */
    fun getDeviceFinger(): String = UUID.randomUUID().toString().replace("-", "")

    /** The Android id, "" before init. */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        val context = FtFingerApp.context ?: return ""
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** The device id: the Android id, which is per app signing key and user. */
    fun getEquipmentId(): String = getAndroidId()

    @Suppress("DEPRECATION")
    @SuppressLint("HardwareIds")
    fun getSerial(): String = Build.SERIAL ?: ""

    /** The IMEI of SIM slot [slot], or null without the phone permission or on Android Q and later. */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(context: Context, slot: Int): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.getImei(slot)
        } catch (e: Exception) {
            null
        }
    }
}
