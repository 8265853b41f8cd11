package com.wellatro.yac.ftdevicefinger.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.io.File

/**
 * Environment checks of the device: CPU ABI, boot id, VPN, root and hooking frameworks.
 */
object AInfoUtils {

    fun getCPUABI(): String = Build.SUPPORTED_ABIS.firstOrNull() ?: ""

    /** Changes with every boot; null where the kernel does not expose it. */
    fun getBootId(): String? = try {
        File("/proc/sys/kernel/random/boot_id").readText().trim()
    } catch (e: Exception) {
        null
    }

    fun isVpn(context: Context): Boolean = try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    } catch (e: Exception) {
        false
    }

    /** True when an su binary is found on the usual paths. */
    fun root(): Boolean = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su")
        .any { File(it).exists() }

    /** True when a hooking framework (Xposed, Substrate) is loaded in this process. */
    fun tmprFw(context: Context): Boolean = listOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS")
        .any {
            try {
                Class.forName(it, false, context.classLoader)
                true
            } catch (e: Throwable) {
                false
            }
        }
}
