/*
 * Moves the current sticker above the text panel when the panel overlaps it.
 */
package com.wellatro.yac.ftvideoclip.videoedit

internal class TextPositionRunnable(private val activity: EditMainActivity) : Runnable {
    override fun run() {
        if (activity.textBottomView!!.top < activity.currentTextView!!.bottom) {
            // Example: with panel top 800 and sticker height 100, y becomes 650, which leaves the
            // sticker's bottom 50 px above the panel.
            activity.currentTextView!!.y = activity.textBottomView!!.top - (activity.currentTextView!!.height).toFloat() - 50
        }
    }
}
