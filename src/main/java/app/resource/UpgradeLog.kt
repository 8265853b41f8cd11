package app.resource

import android.util.Log
import app.core.Logger

/** The log of an upgrader, under its own name; writes only while enabled. */
class UpgradeLog(private val name: String) : Logger {
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun debug(tag: String, message: String) = d(tag, message, null)

    override fun d(tag: String, message: String, throwable: Throwable?) {
        if (enabled) Log.d("$name/$tag", message, throwable)
    }

    override fun w(tag: String, message: String, throwable: Throwable?) {
        if (enabled) Log.w("$name/$tag", message, throwable)
    }
}
