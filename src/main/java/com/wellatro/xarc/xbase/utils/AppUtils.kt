/*
 * Reads the running app's label, version code and version name from PackageManager, and the device
 * brand and OS release from Build. Callers reach these through one lazily created shared instance.
 * Each package lookup uses the context's own package name and falls back to a default value
 * instead of failing.
 */
package com.wellatro.xarc.xbase.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import kotlin.LazyThreadSafetyMode

class AppUtils {
    fun getAppName(context: Context, defName: String): String {
        var appName = defName
        // Any exception during the lookup is swallowed, which leaves appName at defName.
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager != null) {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                val loadLabel = packageInfo?.applicationInfo?.loadLabel(packageManager)
                // A missing package info, application info or label also yields defName.
                appName = loadLabel?.toString() ?: defName
            } else {
                appName = defName
            }

        } catch (exp: Exception) {
            // ignore it
        }

        return appName
    }


    fun getVersionCode(context: Context): Int {
        val pm: PackageManager = context.packageManager
        var pi: PackageInfo? = null
        try {
            pi = pm.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a missing package is caught here; pi stays null and the fallback below applies.
            e.printStackTrace()
        }
        // Returns 0 when the package lookup failed.
        return pi?.versionCode?:0
    }

    fun getVersionName(context: Context): String {
        val pm: PackageManager = context.packageManager
        var pi: PackageInfo? = null
        try {
            pi = pm.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Returns a fixed fallback string when the lookup failed.
        return if (pi != null) pi.versionName else "未知版本"
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    companion object {
        @JvmStatic
        val instance: AppUtils
            get() = instanceLazy.value
        /**
         * SYNCHRONIZED lazy makes concurrent first calls share one AppUtils.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppUtils() }
    }


}
