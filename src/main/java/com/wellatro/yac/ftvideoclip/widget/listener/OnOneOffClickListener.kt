package com.wellatro.yac.ftvideoclip.widget.listener

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through per interval (default 1 s) and drops the
 * repeated taps in between.
 */
abstract class OnOneOffClickListener @JvmOverloads constructor(
    private val intervalMillis: Long = 1000
) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= intervalMillis) {
            lastClickTime = now
            onSingleClick(v)
        }
    }
}
