package com.wellatro.yac.ftdevicefinger.core

import android.content.Context

/**
 * The context the fingerprint library works with; set by FtDeviceFinger.init.
 */
object FtFingerApp {
    var context: Context? = null
}
