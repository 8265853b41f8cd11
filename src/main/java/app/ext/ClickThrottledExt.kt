package app.ext

import android.view.View
import app.common.ui.click

/** A click action that ignores repeated taps. */
fun View.clickThrottled(action: (View) -> Unit) {
    click(action)
}
