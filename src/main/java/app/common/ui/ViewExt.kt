package app.common.ui

import android.view.View

/** Clicks closer together than this are taken as one. */
const val CLICK_INTERVAL_MS = 500L

/** Sets a click action that ignores repeated taps within [CLICK_INTERVAL_MS]. */
fun View.click(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        if (now - lastClick >= CLICK_INTERVAL_MS) {
            lastClick = now
            action(view)
        }
    }
}

/** Shows the view, or hides it (gone) when [visible] is false. */
fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Hides the view (gone), or shows it when [gone] is false. */
fun View.gone(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
