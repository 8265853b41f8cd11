/*
 * A static flag gates every d and e call, so nothing is logged until setShowLog(true); the
 * one-argument forms use the module tag.
 */
package com.wellatro.yac.ftvideoclip.utils

import android.util.Log

/**
 * Log of the video clip module; silent unless FtVideoClip.showLog(true) turned it on.
 */
class LogUtil private constructor() {

    companion object {
        private const val TAG = "FtVideoClip"
        private var show = false

        fun setShowLog(showLog: Boolean) {
            show = showLog
        }

        fun d(tag: String, msg: String) {
            if (show) Log.d(tag, msg)
        }

        fun d(msg: String) {
            d(TAG, msg)
        }

        fun e(tag: String, msg: String) {
            if (show) Log.e(tag, msg)
        }

        fun e(msg: String) {
            e(TAG, msg)
        }
    }
}
