package com.wellatro.bcommon.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SystemSettingUtils {

    /**
     * Opens the system's detail page of this app, where permissions are granted.
     */
    fun openAppSettingDetail(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
