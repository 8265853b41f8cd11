package com.wellatro.yac.ftdevicefinger.core.utils.androidq

import android.os.Build
import android.os.Environment

object AndroidQStorageUtils {

    /**
     * True when shared external storage can still be used the old way: mounted, and either below
     * Android Q or running with legacy storage.
     */
    fun hasExternal(): Boolean {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return false
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()
    }
}
