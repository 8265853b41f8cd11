/*
 * Writes debug messages under one fixed tag through a lazily created shared instance; d puts its
 * tag argument in front of the message.
 */
package com.wellatro.yac.ftdevicefinger.core.utils

import android.util.Log

/**
 * Debug log of the fingerprint library.
 */
class LogUtil private constructor() {

    companion object {
        val INSTANCE: LogUtil by lazy { LogUtil() }
        private const val TAG = "FtDeviceFinger"
    }

    fun print(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(TAG, "$tag $msg")
    }
}
