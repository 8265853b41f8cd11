/*
 * Reads the current process's identity: a private lookup matches this process's pid against the
 * ActivityManager's running-process list, and getProcessInfo logs the pid and the name that
 * ProcessUtil returns.
 */
package com.wellatro.bcommon.utils

import android.app.ActivityManager
import android.content.Context
import app.util3.ProcessUtil
import timber.log.Timber

object AppUtils {
    private fun getCurrentProcessName(context: Context): String? {
        val currentPid: Int = android.os.Process.myPid()
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans each entry for a pid match and returns null when none matches.
        for (appProcess in activityManager.runningAppProcesses) {
            if (appProcess.pid == currentPid) {
                return appProcess.processName
            }
        }
        return null
    }

    fun getProcessInfo() {

        val pid = android.os.Process.myPid()
        Timber.tag("启动").i("YdBaseApplication  onCreate ->>>>> pid:   $pid")
        val processName = ProcessUtil.getProcessName()
        Timber.tag("启动").i("YdBaseApplication  onCreate ->>>>> processName:  $processName")
    }
}
