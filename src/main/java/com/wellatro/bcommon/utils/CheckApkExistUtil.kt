package com.wellatro.bcommon.utils

import android.content.Context
import android.content.pm.PackageManager

object CheckApkExistUtil {

    /**
     * True when the app with [packageName] is installed.
     */
    fun checkApkExist(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
