package com.wellatro.yac.pm.appupdate

import com.wellatro.yac.pm.base.UpdateInfo

/**
 * An app update check answer, marked once it holds a newer package.
 */
class AppUpdateInfo<T> : UpdateInfo<T>() {

    private var updateFound = false

    fun hasUpdate(): Boolean = updateFound

    fun setHasUpdate(hasUpdate: Boolean) {
        updateFound = hasUpdate
    }

    companion object {
        @JvmStatic
        fun <T> parse(json: String, echoClass: Class<T>): AppUpdateInfo<T>? =
            UpdateInfo.parse(json, echoClass, AppUpdateInfo::class.java)
    }
}
